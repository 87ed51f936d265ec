package com.cytavo.api.action.commons.cfenv.setters;

import com.cytavo.api.action.commons.cfenv.interfaces.CFEnvSetter;

import io.pivotal.labs.cfenv.CloudFoundryService;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class puts RabbitMQ specific Env
 */
public class RabbitMQEnvSetter implements CFEnvSetter {

	private static final Logger logger = LoggerFactory.getLogger(RabbitMQEnvSetter.class);

	/**
	 * This method extracts the <code>amqp</code> rabbitMQ service URI in our Cloud Foundry ORG/SPACE/CELL and further splits it to get 
	 * user & password, hostname & port of VHost details and sets RabbitMQ variables in individual format as 
	 * <code>Digital.JmsBroker.User</code>,<code>Digital.JmsBroker.Password</code>, <code>Digital.JmsBroker.Host</code> 
	 * , <code>Digital.JmsBroker.Port</code> & <code>Digital.JmsBroker.VHost</code> and the matching 
	 * <code>Digital.RabbitMQ.*</code> properties.
	 * @param service The CF Service object wrapper that has the connection details of the provisioned rabbitMQ instance
	 */
	@Override
	public void setEnvParams(CloudFoundryService service) {
		logger.debug("called");
		Map<String,Object> credentials = service.getCredentials();
		for(String key:credentials.keySet()) {
			switch(key) {
			case "uri" : String uri = (String) credentials.get(key);
				     	 String regex = "^amqp://(.*?):(.*?)@(.*?)(:.*?)?/(.*?)$";
				     	 Pattern pattern = Pattern.compile(regex);
				     	 Matcher matcher = pattern.matcher(uri);
				     	 if(matcher.find()) { // uri construct is a valid RabbitMQ URI
				     		/*
				     		 * Input RMQ  String format : amqp://<username>:<password>@<server_ip_or_host>:<port>/<vhost>
				     		 */
				     		 
					     	 System.setProperty("Digital.JmsBroker.User",matcher.group(1));

					     	 System.setProperty("Digital.RabbitMQ.User",matcher.group(1));

					     	 System.setProperty("Digital.JmsBroker.Password",matcher.group(2));
					     	 
					     	 System.setProperty("Digital.RabbitMQ.Password",matcher.group(2));

					     	 System.setProperty("Digital.JmsBroker.Host",matcher.group(3));

					     	 System.setProperty("Digital.RabbitMQ.Host",matcher.group(3));

					     	 // Both the JmsBroker and RabbitMQ property families are written with
					     	 // the same values, so they stay in step.
					     	 System.setProperty("Digital.JmsBroker.Port","");		// if there is no port mentioned, connector may think port for RMQ is 0 & can cause problem
					     	 
					     	 System.setProperty("Digital.RabbitMQ.Port","");		// if there is no port mentioned, connector may think port for RMQ is 0 & can cause problem
					     	 
					     	 // Group 4 keeps its leading colon, which substring(1) drops: ":5672"
					     	 // becomes "5672".
					     	 if(matcher.group(4)!=null && !matcher.group(4).equals("")) {
						     	 System.setProperty("Digital.JmsBroker.Port",matcher.group(4).substring(1));
						     	 System.setProperty("Digital.RabbitMQ.Port",matcher.group(4).substring(1));
					     	 }
					     	 
					     	 System.setProperty("Digital.JmsBroker.VHost","/");		// set a default '/' vhost in case none of those have been set
					     		System.setProperty("Digital.RabbitMQ.VHost","/");		// set a default '/' vhost in case none of those have been set
					     	 if(matcher.group(5)!=null && !matcher.group(5).equals("")) {
						     	 System.setProperty("Digital.JmsBroker.VHost",matcher.group(5));
						     	 System.setProperty("Digital.RabbitMQ.VHost",matcher.group(5));
					     	 }
				     	 }
				     	 else logger.error("RabbitMQ Service URI doesn't match the pattern [{}]",regex);
					     break;
			}
		}						

		logger.debug("returning");
	}

}
