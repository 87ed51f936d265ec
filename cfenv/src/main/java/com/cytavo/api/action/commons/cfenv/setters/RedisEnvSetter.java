package com.cytavo.api.action.commons.cfenv.setters;

import com.cytavo.api.action.commons.cfenv.interfaces.CFEnvSetter;

import io.pivotal.labs.cfenv.CloudFoundryService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class sets Redis specific Env
 */
public class RedisEnvSetter implements CFEnvSetter {

	private static final Logger logger = LoggerFactory.getLogger(RedisEnvSetter.class);

	/**
	 * This method gets connection detail params (non URI format) from Redis instance provisioned 
	 * within your CF org space and merges them into the individual values 
	 * <code>Redis.DB.Url</code> ( = hostname + ":" + port ), <code>Redis.DB.Password</code>, 
	 * <code>Redis.DB.Instance</code>, <code>Redis.Sentinel.Enabled</code>, <code>Redis.Sentinel.Urls</code>,
	 * <code>Redis.DB.Master.Name</code> & <code>Redis.Sentinel.FailoverWaitTimeMS</code> System properties.
	 * @param service The CF Service object wrapper that has the connection details of the provisioned redis instance
	 */
	@Override
	public void setEnvParams(CloudFoundryService service) {
		logger.debug("called");
		String hostname = null;
		String port = null;
		String password = null;
		String instance = null;
		String sentinelFlag = null;
		String sentinelUris = null;
		String masterName = null;
		String failoverWaitMs = null;	// used if you need to wait between two failovers to reconnect
		// Values are first gathered and only set after the loop, because the URL needs both
		// hostname and port together.
		Map<String,Object> credentials = service.getCredentials();
		for(String key:credentials.keySet()) {
			switch(key) {
			case "hostname"   :  hostname = (String)(credentials.get(key)); break;
			case "port"       :  port = (String)(credentials.get(key)); break;
			case "password"   :  password = (String)(credentials.get(key)); break;
			case "instance"   :  instance = (String)(credentials.get(key)); break;
			case "sentinel_enabled"   :  sentinelFlag = (String)(credentials.get(key)); break;
			case "sentinel_uris"   :  sentinelUris = (String)(credentials.get(key));   break;
			case "master_name"   :  masterName = (String)(credentials.get(key));  break;
			case "failover_wait_ms"   :  failoverWaitMs = (String)(credentials.get(key));  break;

			}
		}						

		// set the url when both a hostname and a port are available
		if(hostname != null && port != null )
			System.setProperty("Redis.DB.Url", hostname+":"+port);
		// set all other params that are present
		if(password!=null)			// Redis Pwd Setting
			System.setProperty("Redis.DB.Password", password);

		// Optional settings are set only when present and otherwise keep any earlier value.
		if(instance!=null)		// Redis DB index
			System.setProperty("Redis.DB.Instance", instance);

		if(sentinelFlag != null)
			System.setProperty("Redis.Sentinel.Enabled",sentinelFlag);
		if(sentinelUris != null)
			System.setProperty("Redis.Sentinel.Urls", sentinelUris); 	// IP:Port

		if(masterName!=null)
			System.setProperty("Redis.DB.Master.Name", masterName);
		if(failoverWaitMs!=null) 
			System.setProperty("Redis.Sentinel.FailoverWaitTimeMS", failoverWaitMs);
		
		logger.debug("returning");

	}

}
