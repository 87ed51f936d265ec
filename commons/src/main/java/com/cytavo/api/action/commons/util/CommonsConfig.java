package com.cytavo.api.action.commons.util;

import static com.cytavo.api.action.commons.util.ValUtil.strFieldIsEmpty;
import static com.cytavo.api.action.commons.util.ValUtil.strFieldIsNotEmpty;

import com.cytavo.api.action.commons.exceptions.ConfigException;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CommonsConfig is a utility class providing static methods for extracting and validating framework wide parameters.
 *
 */
public class CommonsConfig {
	protected CommonsConfig() {
	}
	private static final Logger logger = LoggerFactory.getLogger(CommonsConfig.class);
	
	/**
	 * Module abbreviation (ModuleAbbr).
	 */
	protected static String moduleAbbr;

	/**
	 * Module name (spring.application.name).
	 */
	protected static String moduleName;
	
	/**
	 * Cloud foundry application name (cf.application.name).
	 * Defaults to 'moduleName' if not explicitly configured.
	 */
	protected static String cfAppName;
	
	/**
	 * Token key to be used in authentication, read from the environment variable iGTBD-AtomicAPI-SharedKey.
	 */
	protected static String headerAtomicApiTokenKey;
	
	/**
	 * Switch to enable dev config information in response (EnableDevMsgInResponse).
	 */
	protected static String devMsgInResponseEnabled = "N";
	
	/**
	 * Camel message logging level (CamelMessageLoggingLevel).
	 */
	protected static String camelMsgLoggingLevel = "DEBUG";
	
	/**
	 * Indicates the number of messages to pick from storage layer in release of Services requests.
	 */
	protected static String releaseBatchSize = CommonsConstants.DEF_RELEASE_BATCH_SIZE;
		
	// MSG Broker related
	
	/**
	 * Digital.JmsBroker.Type environment parameter to indicate placeholder JMS broker.
	 * Used when Digital.MsgBroker.Type is not set.
	 */
	protected static String jmsBroker = "RabbitMQ"; 
	
	/**
	 * Digital.JmsBroker.Host environment parameter to indicate placeholder JMS broker Host IP/URL.
	 */
	protected static String jmsBrokerHost;
	
	/**
	 * Digital.JmsBroker.Port environment parameter to indicate placeholder JMS broker Port.
	 */
	protected static String jmsBrokerPort;
	
	/**
	 * Digital.JmsBroker.User environment parameter to indicate placeholder JMS broker UserName.
	 */
	protected static String jmsBrokerUser;
	
	/**
	 * Digital.JmsBroker.Password environment parameter to indicate placeholder JMS broker Password.
	 */
	protected static String jmsBrokerPassword;
	
	/**
	 * Digital.JmsBroker.VHost environment parameter to indicate placeholder JMS broker Virtual Host name.
	 */
	protected static String jmsBrokerVHost;
	
	/**
	 * Digital.MsgBroker.Type environment parameter to indicate target broker. Only RabbitMQ is supported.
	 */
	protected static String msgBroker = "RabbitMQ";
	
	/**
	 * Digital.RabbitMQ.Host environment parameter to indicate target broker URL/IP address.
	 * Falls back to Digital.JmsBroker.Host.
	 */
	protected static String rmqHost;
	
	/**
	 * Digital.RabbitMQ.Port environment parameter to indicate target broker Port number.
	 * Falls back to Digital.JmsBroker.Port.
	 */
	protected static String rmqPort;
	
	/**
	 * Digital.RabbitMQ.User environment parameter to indicate target broker UserName.
	 * Falls back to Digital.JmsBroker.User.
	 */
	protected static String rmqUser;
	
	/**
	 * Digital.RabbitMQ.Password environment parameter to indicate target broker Password.
	 * Falls back to Digital.JmsBroker.Password.
	 */
	protected static String rmqPassword;
	
	/**
	 * Digital.RabbitMQ.VHost environment parameter to indicate target broker Virtual Host.
	 * Falls back to Digital.JmsBroker.VHost.
	 */
	protected static String rmqVHost;
	
	/**
	 *  Digital.JWT.ExpiryCheck.Flag environment parameter to indicate if JWT expiry check required or not.
	 */
	protected static boolean jwtExpiryCheck = true;	
	
	/**
	 * DataCenter.Region environment parameter to indicate Region which decides required config to be used.
	 */
	protected static String region;
	
	/**
	 * DataCenter.Country environment parameter to indicate Country which decides required config to be used.
	 */
	protected static String country;
	
	/**
	 * Digital.ServiceKey.Patterns environment parameter to indicate acceptable service key patterns (comma separated).
	 */
	protected static String svcKeyPatterns;	
	
	/**
	 * List of service key patterns
	 */
	protected static List<String> svcKeyPatternList;

	/**
	 * Digital.Events.Exchange environment parameter to indicate event exchange name.
	 */
	protected static String evtExchange = "cbxevents";
	
	/**
	 * Digital.Events.DLExchange environment parameter to indicate event dead letter exchange name. 
	 * Defaults to value in attribute 'evtExchange' if not explicitly configured.
	 */
	protected static String evtDLExchange = evtExchange;
	
	/**
	 * Digital.Events.DLQueue environment parameter to indicate event dead letter queue name.
	 * Defaults to value of <b>dlq.evt.<spring.application.name></b> if not explicitly configured.
	 */
	protected static String evtDLQueue;
	
	/**
	 * Digital.Events.DLRoutingKey environment parameter to indicate event dead letter routing key.
	 * Defaults to value of <b><spring.application.name>.dead</b> if not explicitly configured.
	 */
	protected static String evtDLRoutingKey;
		
	/**
	 * Digital.Events.ConcurrentConsumers environment parameter to indicate count of concurrent consumers
	 * within event listener's container.
	 */
	protected static String evtConcrntConsumers = CommonsConstants.DEF_EVT_CONSMR_CNT;
	
	/**
	 * Digital.Events.ConsumerThreadPoolSize environment parameter to indicate event listener's thread pool size.
	 */
	protected static String evtConsmrThrdPoolSize = CommonsConstants.DEF_EVT_CONSMR_TP_SIZE;

	// Trg Broker related properties
	/**
	 * Digital.Triggers.Exchange environment parameter to indicate trigger exchange name.
	 */
	protected static String trigExchange = "cbxtriggers";
	
	/**
	 * Digital.Triggers.DLExchange environment parameter to indicate trigger dead letter exchange name.
	 * Defaults to value in attribute 'trigExchange' if not explicitly configured.
	 */
	protected static String trigDLExchange = trigExchange;
	
	/**
	 * Digital.Triggers.DLQueue environment parameter to indicate trigger dead letter queue name.
	 * Defaults to value of <b>dlq.trig.<spring.application.name></b> if not explicitly configured.
	 */
	protected static String trigDLQueue;
	
	/**
	 * Digital.Triggers.DLRoutingKey environment parameter to indicate trigger dead letter routing key.
	 * Defaults to value of <b><spring.application.name>.dead</b> if not explicitly configured.
	 */
	protected static String trigDLRoutingKey;
	
	/**
	 * Digital.Triggers.ConcurrentConsumers environment parameter to indicate count of concurrent consumers
	 * within trigger listener's container
	 */
	protected static String trigConcrntConsumers = CommonsConstants.DEF_TRIG_CONSMR_CNT;
	
	/**
	 * Digital.Triggers.ConsumerThreadPoolSize environment parameter to indicate trigger listener's thread pool size.
	 */
	protected static String trigConsmrThrdPoolSize = CommonsConstants.DEF_TRIG_CONSMR_TP_SIZE;
	
	/**
	 * StateChangeEventsForBackendUpdates.Flag environment parameter to enable state change events.
	 */
	protected static boolean stChgEvtsForBEUpdatesEnabled = false;
	
	/**
	 * Validate.TimeoutInMS is the configured maximum wait time in milliseconds for the validate operation.
	 */
	protected static String valTimeoutInMS = CommonsConstants.DEF_VAL_TIME_OUT_MS;
	
	/**
	 * Release.TimeoutInMS is the configured maximum wait time in milliseconds for the release operation.
	 */
	protected static String relTimeoutInMS = CommonsConstants.DEF_REL_TIME_OUT_MS;
	
	/**
	 * DirectRelease.Flag environment parameter to enable direct release.
	 */
	protected static boolean directReleaseEnabled = true;
	
	/**
	 * BatchEventForDirectRelease.Flag environment parameter to indicate if online / direct releases are batched.
	 */
	protected static boolean batchEvtsForDirectRelEnabled = false;
	
	/**
	 * Lock.Expiry.HdrRequestId indicates lock expiry in seconds for request Id assigned to a split consumption set of events/ triggers
	 */
	protected static String hdrReqIdLckExpryInSec = CommonsConstants.DEF_HDR_REQ_ID_LCK_EXPRY;
	
	/**
	 * Lock.Expiry.ReleaseRequest specifies lock expiry in seconds for event/ trigger list to be processed by Release operator.
	 */
	protected static String reqRelLckExpryInSec = CommonsConstants.DEF_REQ_REL_LCK_EXPRY;

	/**
	 * CamelContext.StartWaitTime indicates the maximum wait time in milliseconds when Camel Context is being started.
	 */
	protected static String cmlCtxtStartupWaitTimeInMs = CommonsConstants.DEF_CML_CTXT_WAIT_TIME_MS;

	/**
	 * Properties object used to hold environment properties
	 */
	private static Properties properties;

	/**
	 * Holds the global properties for the entire module.
	 * @param prop properties to extract and validate
	 * @throws ConfigException if a mandatory property is missing or a property value is invalid
	 */
	public static void setProperties(Properties prop) throws ConfigException{
		// Order matters: extraction fills the fields, validation checks them, and post-processing
		// assumes the patterns are present.
		properties = prop;
		extractProperties();
		validateProperties();
		postProcessProperties();
	}

	/**
	 * Fetches the property from the global set. Returns null if setProperties() has not been called.
	 * 
	 * @param key the key for which a value needs to be found
	 * @return the value of the required key
	 */
	public static String getProperty(String key){
		String value = null;
		if(properties != null) {
			value = properties.getProperty(key);
		}
		return value;
	}

	/**
	 * Reads every parameter into the static fields, keeping the field's current value as the
	 * default where one is given.
	 */
	private static void extractProperties() {
		
		String value= null;
		
		moduleAbbr = properties.getProperty("ModuleAbbr");
		
		moduleName = properties.getProperty("spring.application.name");
		
		cfAppName = properties.getProperty("cf.application.name");
		// An empty or missing cf.application.name falls back to the module name.
		cfAppName = strFieldIsEmpty(cfAppName) ? moduleName : cfAppName;
		
		headerAtomicApiTokenKey = properties.getProperty("iGTBD-AtomicAPI-SharedKey");
		
		devMsgInResponseEnabled = properties.getProperty("EnableDevMsgInResponse",devMsgInResponseEnabled );
		
		camelMsgLoggingLevel = properties.getProperty("CamelMessageLoggingLevel", camelMsgLoggingLevel );
		
		releaseBatchSize = properties.getProperty("ReleaseBatchSize", releaseBatchSize);
		
		jmsBroker = properties.getProperty("Digital.JmsBroker.Type", jmsBroker);
		jmsBrokerHost = properties.getProperty("Digital.JmsBroker.Host");
		jmsBrokerPort = properties.getProperty("Digital.JmsBroker.Port");
		jmsBrokerUser = properties.getProperty("Digital.JmsBroker.User");
		jmsBrokerPassword = properties.getProperty("Digital.JmsBroker.Password");
		jmsBrokerVHost = properties.getProperty("Digital.JmsBroker.VHost");

		
		
		msgBroker = properties.getProperty("Digital.MsgBroker.Type", msgBroker);
		rmqHost = properties.getProperty("Digital.RabbitMQ.Host");
		rmqPort = properties.getProperty("Digital.RabbitMQ.Port");
		rmqUser = properties.getProperty("Digital.RabbitMQ.User");
		rmqPassword = properties.getProperty("Digital.RabbitMQ.Password");
		rmqVHost = properties.getProperty("Digital.RabbitMQ.VHost");

		// fall back to the JMS broker settings where the RabbitMQ ones are not set
		msgBroker = strFieldIsNotEmpty(msgBroker) ? msgBroker : jmsBroker;
		rmqHost = strFieldIsNotEmpty(rmqHost) ? rmqHost : jmsBrokerHost; 
		rmqPort = strFieldIsNotEmpty(rmqPort) ? rmqPort : jmsBrokerPort; 
		rmqUser = strFieldIsNotEmpty(rmqUser) ? rmqUser : jmsBrokerUser; 
		rmqPassword = strFieldIsNotEmpty(rmqPassword) ? rmqPassword : jmsBrokerPassword; 
		rmqVHost = strFieldIsNotEmpty(rmqVHost) ? rmqVHost: jmsBrokerVHost;

		value = properties.getProperty("Digital.JWT.ExpiryCheck.Flag");
		// Only a case-insensitive "false" disables the check; any other value leaves the current
		// setting.
		jwtExpiryCheck = value != null  && value.equalsIgnoreCase("false") ? false : jwtExpiryCheck;
		
		region = properties.getProperty("DataCenter.Region");
		country = properties.getProperty("DataCenter.Country");
		
		svcKeyPatterns = properties.getProperty("Digital.ServiceKey.Patterns");
		
		// Evt Broker related
		evtExchange = properties.getProperty("Digital.Events.Exchange", evtExchange);
		
		value = properties.getProperty("Digital.Events.DLExchange");
		evtDLExchange = strFieldIsEmpty(value) ? evtExchange : value;

		value = properties.getProperty("Digital.Events.DLQueue");
		// Derived from the module name, which is not validated until later; for module "orders"
		// this gives "dlq.evt.orders", and for a missing name it gives "dlq.evt.null".
		evtDLQueue = strFieldIsEmpty(value) ? "dlq.evt."+moduleName : value;

		value = properties.getProperty("Digital.Events.DLRoutingKey");
		// For module "orders" the default key is "orders.dead", the same default the trigger dead
		// letter key uses.
		evtDLRoutingKey = strFieldIsEmpty(value) ? moduleName+".dead" : value;
		
		evtConcrntConsumers = properties.getProperty("Digital.Events.ConcurrentConsumers",evtConcrntConsumers);
		evtConsmrThrdPoolSize =  properties.getProperty("Digital.Events.ConsumerThreadPoolSize",evtConsmrThrdPoolSize);
		
		// Trg Broker related 
		trigExchange = properties.getProperty("Digital.Triggers.Exchange", trigExchange);
		
		value = properties.getProperty("Digital.Triggers.DLExchange");
		trigDLExchange = strFieldIsEmpty(value) ? trigExchange : value;
		
		value = properties.getProperty("Digital.Triggers.DLQueue");
		trigDLQueue = strFieldIsEmpty(value) ? "dlq.trig."+moduleName : value;
		
		value = properties.getProperty("Digital.Triggers.DLRoutingKey");
		trigDLRoutingKey = strFieldIsEmpty(value) ? moduleName+".dead" : value;

		trigConcrntConsumers = properties.getProperty("Digital.Triggers.ConcurrentConsumers",trigConcrntConsumers);
		trigConsmrThrdPoolSize =  properties.getProperty("Digital.Triggers.ConsumerThreadPoolSize",trigConsmrThrdPoolSize);
		
		value = properties.getProperty("StateChangeEventsForBackendUpdates.Flag");
		// Only a case-insensitive "true" enables it; anything else keeps the current value.
		stChgEvtsForBEUpdatesEnabled =  value != null && value.equalsIgnoreCase("true") ? true : stChgEvtsForBEUpdatesEnabled;
		
		valTimeoutInMS = properties.getProperty("Validate.TimeoutInMS",valTimeoutInMS);
		relTimeoutInMS = properties.getProperty("Release.TimeoutInMS",relTimeoutInMS);
		
		value = properties.getProperty("DirectRelease.Flag");
		// Only a case-insensitive "false" disables direct release.
		directReleaseEnabled =  value != null && value.equalsIgnoreCase("false") ? false : directReleaseEnabled;
		
		value = properties.getProperty("BatchEventForDirectRelease.Flag");
		// Only a case-insensitive "true" enables batching.
		batchEvtsForDirectRelEnabled =  value != null && value.equalsIgnoreCase("true") ? true : batchEvtsForDirectRelEnabled;
		
		hdrReqIdLckExpryInSec = properties.getProperty("Lock.Expiry.HdrRequestId",hdrReqIdLckExpryInSec);
		reqRelLckExpryInSec = properties.getProperty("Lock.Expiry.ReleaseRequest",reqRelLckExpryInSec);
		
		cmlCtxtStartupWaitTimeInMs = properties.getProperty("CamelContext.StartWaitTime",cmlCtxtStartupWaitTimeInMs);
		
	}

	/**
	 * Throws ConfigException on the first failing check, so later parameters are not checked.
	 */
	private static void validateProperties() throws ConfigException{
		
		// Validations for Mandatory Fields
		
		if(strFieldIsEmpty(moduleAbbr) || moduleAbbr.length() > 10)
			throw new ConfigException("Mandatory environment parameter ModuleAbbr is either missing or not of desired length of <= 6 characters "+moduleAbbr);
	
		// Mandatory shared key; empty counts as missing.
		if(strFieldIsEmpty(headerAtomicApiTokenKey))
			throw new ConfigException("Mandatory environment parameter iGTBD-AtomicAPI-SharedKey is missing");
		
		// All numeric settings are kept as strings, and each one must parse as an int of at least
		// 1.
		verifyPositiveValue("ReleaseBatchSize", releaseBatchSize);
		
		// Mandatory broker type; only RabbitMQ is supported
	
		if(strFieldIsEmpty(msgBroker))
			throw new ConfigException("Mandatory environment parameter Digital.MsgBroker.Type is missing");		
		else if( !msgBroker.equals("RabbitMQ") )
			throw new ConfigException("Unsupported Digital.MsgBroker.Type value supplied : "+msgBroker);

		
		// RabbitMQ connection parameters
		
		if(msgBroker.equals("RabbitMQ")) {
		
			// Port is not required here, so rmqPort may still be null after validation.
			if(strFieldIsEmpty(rmqHost))
				throw new ConfigException("Mandatory parameter Digital.RabbitMQ.Host is missing");
			
			if(strFieldIsEmpty(rmqUser))
				throw new ConfigException("Mandatory parameter Digital.RabbitMQ.User is missing");
			
			if(strFieldIsEmpty(rmqPassword))
				throw new ConfigException("Mandatory parameter Digital.RabbitMQ.Password is missing");
			
			if(strFieldIsEmpty(rmqVHost))
				throw new ConfigException("Mandatory parameter Digital.RabbitMQ.VHost is missing");
			
		}	
				
		// The module name is checked only after the dead letter defaults have already been built
		// from it.
		if(strFieldIsEmpty(moduleName))
			throw new ConfigException("Mandatory environment parameter spring.application.name is missing");
		
		// Must be non-empty because post-processing splits it without a null check.
		if(strFieldIsEmpty(svcKeyPatterns))
			throw new ConfigException("Mandatory environment parameter Digital.ServiceKey.Patterns is missing");
		
		
		// fields with default values
		
		verifyPositiveValue("Digital.Events.ConcurrentConsumers", evtConcrntConsumers);
		verifyPositiveValue("Digital.Events.ConsumerThreadPoolSize", evtConsmrThrdPoolSize);
		verifyPositiveValue("Digital.Triggers.ConcurrentConsumers", trigConcrntConsumers);
		verifyPositiveValue("Digital.Triggers.ConsumerThreadPoolSize", trigConsmrThrdPoolSize);
		verifyPositiveValue("Validate.TimeoutInMS", valTimeoutInMS);
		verifyPositiveValue("Release.TimeoutInMS", relTimeoutInMS);
		verifyPositiveValue("Lock.Expiry.HdrRequestId", hdrReqIdLckExpryInSec);
		verifyPositiveValue("Lock.Expiry.ReleaseRequest", reqRelLckExpryInSec);
		verifyPositiveValue("CamelContext.StartWaitTime", cmlCtxtStartupWaitTimeInMs);

	}

	/**
	 * Splits on commas without trimming, so "a, b" yields "a" and " b"; the returned list has a
	 * fixed size.
	 */
	private static void postProcessProperties() {
		svcKeyPatternList = Arrays.asList(svcKeyPatterns.split(","));
	}

	/**
	 * Method verifies if valueToVerify is an integer and > 0, if not, throw ConfigException.
	 * @param key  The configuration param name.
	 * @param valueToVerify  The value of the parameter.
	 * @throws ConfigException if the value is not a positive integer
	 */
	protected static void verifyPositiveValue(String key, String valueToVerify) throws ConfigException{
		// Non-numeric input, null, values outside the int range and decimals such as "1.5" all
		// fail parsing; "0" and negative numbers fail the range check.
		int size = 0;
		try {
			size = Integer.parseInt(valueToVerify);
		}catch(Exception ex) {
			// Logs the parse error and then rethrows it as a ConfigException that names the key
			// and the value.
			logger.error(ex.getMessage(), ex);
			throw new ConfigException("Error parsing " + key+ " parameter. Value [" + valueToVerify+ "]. Exception [" + ex.getMessage() + "].");
		}
		if(size < 1)
			throw new ConfigException("Invalid parameter "+ key+ ". [" + valueToVerify+"] not a valid positive value");
	}

	public static String getModuleAbbr() {
		return moduleAbbr;
	}

	public static String getModuleName() {
		return moduleName;
	}
	
	public static String getCfAppName() {
		return cfAppName;
	}

	public static String getHeaderAtomicApiTokenKey() {
		return headerAtomicApiTokenKey;
	}

	public static String getDevMsgInResponseEnabled() {
		return devMsgInResponseEnabled;
	}

	public static String getCamelMsgLoggingLevel() {
		return camelMsgLoggingLevel;
	}

	public static String getReleaseBatchSize() {
		return releaseBatchSize;
	}

	public static String getMsgBroker() {
		return msgBroker;
	}

	public static String getRmqHost() {
		return rmqHost;
	}

	public static String getRmqPort() {
		return rmqPort;
	}

	public static String getRmqUser() {
		return rmqUser;
	}

	public static String getRmqPassword() {
		return rmqPassword;
	}

	public static String getRmqVHost() {
		return rmqVHost;
	}

	/**
	 * Defaults to true, and only an explicit "false" turns it off.
	 */
	public static boolean getJwtExpiryCheck() {
		return jwtExpiryCheck;
	}
	
	public static String getRegion() {
		return region;
	}	

	public static String getCountry() {
		return country;
	}
	
	/**
	 * Null until setProperties has completed successfully.
	 */
	public static List<String> getSvcKeyPatternList() {
		return svcKeyPatternList;
	}

	public static String getEvtExchange() {
		return evtExchange;
	}

	public static String getEvtDLExchange() {
		return evtDLExchange;
	}

	public static String getEvtDLQueue() {
		return evtDLQueue;
	}

	public static String getEvtDLRoutingKey() {
		return evtDLRoutingKey;
	}

	public static String getTrigExchange() {
		return trigExchange;
	}

	public static String getTrigDLExchange() {
		return trigDLExchange;
	}

	public static String getTrigDLQueue() {
		return trigDLQueue;
	}

	public static String getTrigDLRoutingKey() {
		return trigDLRoutingKey;
	}

	public static String getEvtConcrntConsumers() {
		return evtConcrntConsumers;
	}

	public static String getEvtConsmrThrdPoolSize() {
		return evtConsmrThrdPoolSize;
	}

	public static String getTrigConcrntConsumers() {
		return trigConcrntConsumers;
	}

	public static String getTrigConsmrThrdPoolSize() {
		return trigConsmrThrdPoolSize;
	}

	public static boolean isStChgEvtsForBEUpdatesEnabled() {
		return stChgEvtsForBEUpdatesEnabled;
	}
	
	public static String getValTimeoutInMS() {
	
		return valTimeoutInMS;
	}
	
	public static String getRelTimeoutInMS() {

		return relTimeoutInMS;
	}
	
	public static boolean isDirectReleaseEnabled() {
		return directReleaseEnabled;
	}
	public static boolean isBatchEvtsForDirectRelEnabled() {
		return batchEvtsForDirectRelEnabled;
	}
	public static String getHdrReqIdLckExpryInSec() {
		return hdrReqIdLckExpryInSec;
	}
	
	public static String getReqRelLckExpryInSec() {
		return reqRelLckExpryInSec;
	}
	public static String getCmlCtxtStartupWaitTimeInMs() {
		return cmlCtxtStartupWaitTimeInMs;
	}
	
	/**
	 * Returns the same Properties object that was passed in, so changes to it are visible here,
	 * although the extracted fields are not re-read.
	 */
	public static Properties getProperties() {
		return properties;
	}
}
