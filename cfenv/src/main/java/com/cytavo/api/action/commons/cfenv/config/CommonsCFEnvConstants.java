package com.cytavo.api.action.commons.cfenv.config;

import com.cytavo.api.action.commons.cfenv.CFEnvSetterFactory;
import com.cytavo.api.action.commons.cfenv.interfaces.CFEnvSetter;

import java.util.HashMap;
import java.util.Map;

/**
 * This class declares constants & Map relevant to Cloud Foundry Env to be used by various module's Java code.
 */
public class CommonsCFEnvConstants {

	public static final String CF_SVC_TYPE_REGISTRY	="Registry"				;		// An identifier for our Service Registry service type
	public static final String CF_SVC_TYPE_GIT		="Git"					;		// An identifier for our Git Repository service type; from which a Spring Boot microservice can read its configuration details
	public static final String CF_SVC_TYPE_ES		="ElasticSearch"		;		// An identifier for our Elastic Search service type
	public static final String CF_SVC_TYPE_REDIS	="Redis"				;		// An identifier for our Redis Cache service type
	public static final String CF_SVC_TYPE_AMQ		="ActiveMQ"				;		// An identifier for our ActiveMQ Event / Messaging Server service type
	public static final String CF_SVC_TYPE_RMQ		="RabbitMQ"				;		// An identifier for our RabbitMQ Event / Messaging Server service type
	public static final String CF_SVC_TYPE_BE_VAL	="BackendValidate"		;		// An identifier for our Backend Validate service type
	public static final String CF_SVC_TYPE_BE_REL	="BackendRelease"		;		// An identifier for our Backend Release service type

	public static final String DEF_ENV_NAME_FOR_CF_SVC_NAME_REGISTRY ="CF_SVC_NAME_DIGITAL_REGISTRY"	;	// an env name whose value is the qualified name of our Service Registry instance installed by Cloud Foundry and bound to our module
	public static final String DEF_ENV_NAME_FOR_CF_SVC_NAME_GIT 	  ="CF_SVC_NAME_GIT"				;	// an env name whose value is the qualified name of our Git Repository instance installed by Cloud Foundry and bound to our module
	public static final String DEF_ENV_NAME_FOR_CF_SVC_NAME_ES 		  ="CF_SVC_NAME_ELASTICSEARCH"		;	// an env name whose value is the qualified name of our ElasticSearch Database instance installed by Cloud Foundry and bound to our module
	public static final String DEF_ENV_NAME_FOR_CF_SVC_NAME_REDIS	  ="CF_SVC_NAME_REDIS"				;	// an env name whose value is the qualified name of our Redis Database instance installed by Cloud Foundry and bound to our module
	public static final String DEF_ENV_NAME_FOR_CF_SVC_NAME_AMQ		  ="CF_SVC_NAME_ACTIVEMQ"			;	// an env name whose value is the qualified name of our ActiveMQ Event / Messaging Server instance installed by Cloud Foundry and bound to our module
	public static final String DEF_ENV_NAME_FOR_CF_SVC_NAME_RMQ		  ="CF_SVC_NAME_RABBITMQ"			;	// an env name whose value is the qualified name of our RabbitMQ Event / Messaging Server instance installed by Cloud Foundry and bound to our module
	public static final String DEF_ENV_NAME_FOR_CF_SVC_NAME_BE_VAL  ="CF_SVC_NAME_BACKEND_VALIDATE"	;	// an env name whose value is the qualified name of our Backend Validate service instance installed by Cloud Foundry and bound to our module
	public static final String DEF_ENV_NAME_FOR_CF_SVC_NAME_BE_REL  ="CF_SVC_NAME_BACKEND_RELEASE"	;	// an env name whose value is the qualified name of our Backend Release service instance installed by Cloud Foundry and bound to our module

	public static final String DEF_ENV_NAME_FOR_MODULE_NAME = "spring.application.name"	;	// an env name whose value is the qualified name of our curent Action module

	/**
	 * The map is public and mutable; callers may add or replace entries before calling
	 * readCfEnv().
	 */
	public static Map<String,CFEnvSetter> defCFEnvSetterMap = new HashMap<>();	// the default CF Service name to Env Setter map for services bound to our Action module

	static {
		// Runs once when the class loads, so environment variables read by setMap must already be
		// set by then.
		setMap();
	}

	/**
	 * This method initialises the default CF Env setter map for this Action
	 */
	private static void setMap() {
		String cfSvcNameRegistry 	= System.getenv(DEF_ENV_NAME_FOR_CF_SVC_NAME_REGISTRY);
		String cfSvcNameGit 		= System.getenv(DEF_ENV_NAME_FOR_CF_SVC_NAME_GIT);
		String cfSvcNameES 			= System.getenv(DEF_ENV_NAME_FOR_CF_SVC_NAME_ES);
		String cfSvcNameRedis 		= System.getenv(DEF_ENV_NAME_FOR_CF_SVC_NAME_REDIS);
		String cfSvcNameAMQ 		= System.getenv(DEF_ENV_NAME_FOR_CF_SVC_NAME_AMQ);
		String cfSvcNameRMQ 		= System.getenv(DEF_ENV_NAME_FOR_CF_SVC_NAME_RMQ);
		String cfSvcNameBEVal 	= System.getenv(DEF_ENV_NAME_FOR_CF_SVC_NAME_BE_VAL);
		String cfSvcNameBERel 	= System.getenv(DEF_ENV_NAME_FOR_CF_SVC_NAME_BE_REL);

		// service names that Java code looks for in the CloudFoundryService objects when no
		// env variable names the Cloud Foundry SVC to use; default names are used as
		// Service references by modules in that case.
		String moduleName =  System.getenv(DEF_ENV_NAME_FOR_MODULE_NAME);		// strip off env name, and use what is after - as module name
		// Only the text after the first hyphen is kept: "dev-payments" gives "payments", and a
		// name with no hyphen is kept whole because indexOf returns -1.
		moduleName = moduleName==null?"":moduleName.substring(moduleName.indexOf("-")+1);
		// A null variable takes the fixed default name, but an empty one is kept as an empty key.
		cfSvcNameRegistry 	= cfSvcNameRegistry==null?"digital-registry":cfSvcNameRegistry;
		cfSvcNameGit 		= cfSvcNameGit==null?"git":cfSvcNameGit;
		cfSvcNameES 		= cfSvcNameES==null?"elasticsearch":cfSvcNameES;
		cfSvcNameRedis 		= cfSvcNameRedis==null?"redis":cfSvcNameRedis;
		cfSvcNameAMQ 		= cfSvcNameAMQ==null?"activemq":cfSvcNameAMQ;
		cfSvcNameRMQ 		= cfSvcNameRMQ==null?"rabbitmq":cfSvcNameRMQ;
		// With spring.application.name unset the module name is empty, giving the key "-validate".
		cfSvcNameBEVal 	= cfSvcNameBEVal==null?moduleName+"-validate":cfSvcNameBEVal;
		cfSvcNameBERel 	= cfSvcNameBERel==null?moduleName+"-release":cfSvcNameBERel;

		// put various default CF Service to Env Setter maps defaults
		defCFEnvSetterMap.put(cfSvcNameRegistry, CFEnvSetterFactory.getDefaultInstance(CF_SVC_TYPE_REGISTRY));
		defCFEnvSetterMap.put(cfSvcNameGit, CFEnvSetterFactory.getDefaultInstance(CF_SVC_TYPE_GIT));
		defCFEnvSetterMap.put(cfSvcNameES, CFEnvSetterFactory.getDefaultInstance(CF_SVC_TYPE_ES));
		defCFEnvSetterMap.put(cfSvcNameRedis, CFEnvSetterFactory.getDefaultInstance(CF_SVC_TYPE_REDIS));
		defCFEnvSetterMap.put(cfSvcNameAMQ, CFEnvSetterFactory.getDefaultInstance(CF_SVC_TYPE_AMQ));
		defCFEnvSetterMap.put(cfSvcNameRMQ, CFEnvSetterFactory.getDefaultInstance(CF_SVC_TYPE_RMQ));
		defCFEnvSetterMap.put(cfSvcNameBEVal, CFEnvSetterFactory.getDefaultInstance(CF_SVC_TYPE_BE_VAL));
		defCFEnvSetterMap.put(cfSvcNameBERel, CFEnvSetterFactory.getDefaultInstance(CF_SVC_TYPE_BE_REL));
	}

}
