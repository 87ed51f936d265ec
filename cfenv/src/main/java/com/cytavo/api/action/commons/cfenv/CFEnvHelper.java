package com.cytavo.api.action.commons.cfenv;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cytavo.api.action.commons.cfenv.config.CommonsCFEnvConstants;
import com.cytavo.api.action.commons.cfenv.interfaces.CFEnvSetter;

import io.pivotal.labs.cfenv.CloudFoundryEnvironment;
import io.pivotal.labs.cfenv.CloudFoundryEnvironmentException;
import io.pivotal.labs.cfenv.CloudFoundryService;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains utility methods & constants to program the usage of the Cloud Foundry Env library.
 */
public class CFEnvHelper {

	private static final Logger logger = LoggerFactory.getLogger(CFEnvHelper.class);

	public static final String VCAP_SERVICES = "VCAP_SERVICES";		// EnvVar name for VCAP Services data

	/**
	 * This method extracts the Cloud Foundry Application data and Cloud Foundry bound Services data
	 * and sets some {@link System} properties which a Spring Boot application can use during its startup.
	 * <p>This implementation is based on the <code>Map<String,{@link CFEnvSetter}></code> supported by {@link CommonsCFEnvConstants#defCFEnvSetterMap}.</p>
	 * <p>This is just a convenience wrapper over {@link #readCfEnv(Map)} method.</p>
	 * @throws CloudFoundryEnvironmentException thrown in case we are unable to parse the CF provided Env vars
	 * @see {@link #readCfEnv(Map)}
	 */
	public static void readCfEnv() throws CloudFoundryEnvironmentException {
		logger.debug("using default cfEnvSetterMap [{}]", CommonsCFEnvConstants.defCFEnvSetterMap);
		// The default map is filled once by the static initialiser of CommonsCFEnvConstants, so
		// its keys reflect the environment at class load time, not at this call.
		readCfEnv(CommonsCFEnvConstants.defCFEnvSetterMap);
	}

	/**
	 * This method extracts the Cloud Foundry Application data and Cloud Foundry bound Services data
	 * and sets some {@link System} properties which a Spring Boot application can use during its startup.
	 * @param envSetterMap The <code>Map<String,{@link CFEnvSetter}></code> which can be used to parse the actual
	 *                     processed CF Service objects to extract and set some environment settings for an Action 
	 *                     module that it uses as part of normal program flow 
	 * @throws CloudFoundryEnvironmentException thrown in case we are unable to parse the CF provided Env vars
	 * @see {@link #readCFAppDetails()}
	 * @see {@link #readCFSvcDetails(Map)}
	 */
	public static void readCfEnv(Map<String, CFEnvSetter> envSetterMap) throws CloudFoundryEnvironmentException {
		logger.debug("called");
		// Application details are read before services, so cf.application.name is set even when no
		// VCAP_SERVICES is present.
		readCFAppDetails();
		readCFSvcDetails(envSetterMap);
	}

	/**
	 * This method extracts the Cloud Foundry Application details and sets the <code>cf.application.name</code>
	 * {@link System} property which a Spring Boot application can use during its startup.
	 * @throws CloudFoundryEnvironmentException thrown in case the <code>VCAP_APPLICATION</code> value cannot be read
	 * @see {@link #readCfEnv()} for overall CF Env settings sync for a Spring Boot application
	 * @see {@link #readCfEnv(Map)} for overall CF Env settings sync for a Spring Boot application
	 * @see {@link #readCFSvcDetails(Map)} for Cloud Foundry Service details and their usage
	 */
	public static void readCFAppDetails() throws CloudFoundryEnvironmentException {
		// An unset or empty VCAP_APPLICATION means the app is not on Cloud Foundry; the method
		// then sets nothing and returns quietly.
		String vcapAppEnv = System.getenv("VCAP_APPLICATION");		// read env var to get application environment
		if (vcapAppEnv != null && !vcapAppEnv.equals("")) {			// VCAP Application detected
			ObjectMapper mapper = new ObjectMapper();				// needed to read JSON
			try {
				JsonNode actualObj = mapper.readTree(vcapAppEnv);
				// A missing application_name key makes get return null, which throws
				// NullPointerException here rather than CloudFoundryEnvironmentException.
				System.setProperty("cf.application.name",actualObj.get("application_name").textValue());


			} catch (IOException ex) {
				logger.error("Exception reading VCAP_APPLICATION - {}",ex.getMessage());
				throw new CloudFoundryEnvironmentException(ex.getMessage(),ex);
			}
		}
	}

	/**
	 * This method extracts the Cloud Foundry Service details and sets some {@link System} properties
	 * which a Spring Boot application can use during its startup.
	 * <p>Each bound Cloud Foundry Service is looked up by its name in the
	 * <code>Map<String,{@link CFEnvSetter}></code>; if a setter is found, it is used to extract and set the
	 * details as appropriate {@link System} properties the Spring application will use.</p>
	 * @param envSetterMap The <code>Map<String,{@link CFEnvSetter}></code> which can be used to parse the actual
	 *                     processed CF Service objects to extract and set some environment settings for an Action 
	 *                     module that it uses as part of normal program flow 
	 * @throws CloudFoundryEnvironmentException thrown in case we are unable to parse the CF provided Env vars
	 * @see {@link #readCfEnv()} for overall CF Env settings sync for a Spring Boot application
	 * @see {@link #readCfEnv(Map)} for overall CF Env settings sync for a Spring Boot application
	 * @see {@link #readCFAppDetails()} for Cloud Foundry Application details and their usage
	 */
	public static void readCFSvcDetails(Map<String, CFEnvSetter> envSetterMap) throws CloudFoundryEnvironmentException {
		// envSetterMap must not be null; its keys are bound service names, not service types.
		logger.info("Supported CF Service bindings {}",envSetterMap.keySet());

		CloudFoundryEnvironment cfEnv;
		try {	// create CloudFoundryEnvironment service object wrapper
			String vcapSvcEnv = System.getenv(VCAP_SERVICES); // read env var to get VCAP services
			// Returning early leaves every service property unset; callers get no exception when
			// no services are bound.
			if(vcapSvcEnv==null || vcapSvcEnv.equals("")) {		// No Cloud Foundry services available
				logger.info("No CF Env available.");
				return;
			}
			// System::getenv is passed as the environment lookup function
			cfEnv = new CloudFoundryEnvironment(System::getenv);

		} catch (CloudFoundryEnvironmentException e) {
			logger.error("Exception reading CF Env params : {}",e.getMessage());
			e.printStackTrace();
			throw e;
		}

		logger.info("Extracting CF Env params...");
		// process the CloudFoundryService objects which Cloud Foundry bound to this application
		Iterator<String> svcNameIter = cfEnv.getServiceNames().iterator();
		String svcName = null;
		CloudFoundryService service = null;
		while(svcNameIter.hasNext()) {
			svcName = svcNameIter.next();
			service = cfEnv.getService(svcName);
			// The lookup key is replaced by the name the service reports, and that name is what
			// the setter map is keyed on.
			svcName = service.getName();
			CFEnvSetter cfEnvSetter = envSetterMap.get(svcName );
			// Services with no setter are skipped, so extra bindings never fail startup.
			if(cfEnvSetter==null) {
				logger.info("No Env Setter provided for CF Service [{}]",svcName);
				continue;
			}

			logger.info("Setting env params for CF service [{}]",svcName);
			// Setters run in the library's service-name order; when two setters write the same
			// property, the last one run wins.
			cfEnvSetter.setEnvParams(service);

		}
		logger.info("Done extracting CF Env params.");

	}

}
