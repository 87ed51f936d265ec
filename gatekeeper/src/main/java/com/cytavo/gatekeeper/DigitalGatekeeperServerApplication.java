/*
 * Starts the Zuul proxy gateway. Cloud Foundry environment settings are read before Spring starts,
 * and the conductor's Ribbon timeouts resolved by Spring are copied into system properties once
 * the bean is built. The three gateway filters are registered as beans so Zuul runs them.
 */
package com.cytavo.gatekeeper;

import com.cytavo.api.action.commons.cfenv.CFEnvHelper;

import io.pivotal.labs.cfenv.CloudFoundryEnvironmentException;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.PropertySource;

@EnableDiscoveryClient
@EnableZuulProxy
@SpringBootApplication
@PropertySource("classpath:application.properties")
public class DigitalGatekeeperServerApplication {
	private static final Logger logger = LoggerFactory.getLogger(DigitalGatekeeperServerApplication.class);
	private static final String CONDUCTOR_CONNECT_TIMEOUT = "DIGITAL-CONDUCTOR.ribbon.ConnectTimeout";
	private static final String CONDUCTOR_READ_TIMEOUT = "DIGITAL-CONDUCTOR.ribbon.ReadTimeout";

	/**
	 * No default is given, so startup fails if this property cannot be resolved.
	 */
	@Value("${"+ CONDUCTOR_CONNECT_TIMEOUT+"}")
	private String conductorConnectTimeout;

	@Value("${"+CONDUCTOR_READ_TIMEOUT+"}")
	private String conductorReadTimeout;

	
	/**
	 * readCfEnv runs before SpringApplication.run, so anything it sets is in place before the
	 * context starts.
	 */
	public static void main(String[] args) throws CloudFoundryEnvironmentException {
		extractCFEnvParams();
		SpringApplication.run(DigitalGatekeeperServerApplication.class, args);
	}
	
	/**
	 * Extract CF_ENV params and add in properties
	 * @throws CloudFoundryEnvironmentException
	 */
	public static void extractCFEnvParams() throws CloudFoundryEnvironmentException {
		CFEnvHelper.readCfEnv();
	}

	@PostConstruct
	public void setPropertiesFromConfigServer() {
		if(conductorConnectTimeout!= null) {
			System.setProperty(CONDUCTOR_CONNECT_TIMEOUT, conductorConnectTimeout);
		}

		if(conductorReadTimeout!= null) {
			System.setProperty(CONDUCTOR_READ_TIMEOUT, conductorReadTimeout);
		}
		logger.debug("conductorConnectTimeout = {}, conductorReadTimeout = {} ", conductorConnectTimeout, conductorReadTimeout);
	}
	
	@Bean
	public PreFilterWorkflowResolver preFilterWorkflowResolver(){
		return new PreFilterWorkflowResolver();
	}
	
	@Bean
	public PreFilterJWTVerify preFilterJWTVerify () {
		return  new PreFilterJWTVerify();
	}

	@Bean
	public PostFilterWorkflowResolver postFilterWorkflowResolver() {
		return new PostFilterWorkflowResolver();
	}

}
