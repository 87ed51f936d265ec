package com.cytavo.api.action.commons.cfenv.setters;

import com.cytavo.api.action.commons.cfenv.interfaces.CFEnvSetter;

import io.pivotal.labs.cfenv.CloudFoundryService;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class extracts ElasticSearch specific Env
 */
public class ElasticSearchEnvSetter implements CFEnvSetter {

	private static final Logger logger = LoggerFactory.getLogger(ElasticSearchEnvSetter.class);

	/**
	 * This method extracts the <code>uri</code> or <code>sslUri</code> from provisioned ElasticSearch service in our
	 * Cloud Foundry ORG/SPACE/CELL and further splits it to get protocol (http/https) , user & password, hostname & port details
	 * and sets Spring <code>ES.DB</code> variables in individual format as <code>ES.DB.Protocol</code>,<code>ES.DB.User</code>,
	 * <code>ES.DB.Password</code>, <code>ES.DB.Host</code> & <code>ES.DB.Port</code> respectively.
	 * @param service The CF Service object wrapper that has the ElasticSearch provisioned instance details
	 */
	@Override
	public void setEnvParams(CloudFoundryService service) {
		logger.debug("called");
		Map<String,Object> credentials = service.getCredentials();
		for(String key:credentials.keySet()) {
			switch(key) {
			case "sslUri" : 
			// Both keys share one branch; which one wins depends on map iteration order, except
			// that an https result is never overwritten.
			case "uri" : String protocol =  System.getProperty("ES.DB.Protocol");	// skip once an https uri has already been parsed
									   			  if(protocol != null && protocol.equals("https"))
									   				  continue;
									   			  String uri = (String) credentials.get(key);
									     		  String regex = "^(.*?)://(.*?):(.*?)@(.*?)(:.*?)?$";
									     		  Pattern pattern = Pattern.compile(regex);
									     		  Matcher matcher = pattern.matcher(uri);
									     		  if(matcher.find()) {
									     			  /*
									     			   * Input ES  String format : <es_protocol>://<es_user>:<es_password>@<es_hostname>:<es_port>
									     			   */
									     			  System.setProperty("ES.DB.Protocol",matcher.group(1));
									     			  System.setProperty("ES.DB.User",matcher.group(2));
									     			  System.setProperty("ES.DB.Password",matcher.group(3));
									     			  System.setProperty("ES.DB.Host",matcher.group(4));
									     			  // The port is reset first so a value left by an
									     			  // earlier uri never outlives one without a port.
									     			  System.setProperty("ES.DB.Port","");		// if there is no port mentioned, connector may think port for ES is 0 & can cause problem
									     			  if(matcher.group(5)!=null && !matcher.group(5).equals(""))
									     				  System.setProperty("ES.DB.Port",matcher.group(5).substring(1));
									     		  }
									     		  else logger.error("ES Service URI doesn't match the pattern [{}]",regex);
									     		  break;
			}
		}						

		logger.debug("returning");
	}

}
