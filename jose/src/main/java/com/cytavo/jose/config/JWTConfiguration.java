/*
 * Signs and checks RS256 JSON Web Tokens with a key pair from a PKCS12 keystore, and converts
 * tokens between compact form and a readable JSON form. The constructor loads the keystore and
 * private key once, and every later call shares them unchanged. sign signs a model JWT with the
 * private key. validate reads the key id from the token header and verifies with the public key of
 * the certificate under that alias, optionally checking the exp claim. validate and deserialize
 * both parse through deserializeToNimbus, while decode and encode convert in opposite directions.
 */
package com.cytavo.jose.config;

import com.cytavo.jose.json.JSONObjectWithStringValues;
import com.cytavo.jose.model.JWT;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.crypto.factories.DefaultJWSVerifierFactory;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jose.util.JSONObjectUtils;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JWTConfiguration {
	private static final Logger logger = LoggerFactory.getLogger(JWTConfiguration.class);
	private static final String ERRMSG_NULLINPUT = "null input";
	private static final String ERRMSG_INVALIDTOKEN = "invalid token";
	private static final String ERRMSG_INVALIDJSON = "invalid json";
	private static final String ERRMSG_NOCLAIMS = "no claims found";
	private static final String ERRMSG_INVALIDKEYID = "invalid key id";
	private static final String ERRMSG_PRIVATEKEY = "could not fetch private key";
	private static final String LOGMSG_TOKEN = "token: {}";
	private static final String LOGMSG_HEADER = "header: {}";
	private static final String LOGMSG_CLAIMSSET = "claimsset: {}";
	private static final String LOGMSG_SIGNATURE = "signature: {}";
	private static final String LOGMSG_SIGNATURE2 = "signature (cleaned): {}";
	private static final String LOGMSG_CHECKEXPIRY = "check expiry: {}";
	private static final String LOGMSG_EXPIRED = "expired: {}";
	private static final String LOGMSG_JSON = "json: {}";
	private static final String LOGMSG_VALIDATED = "validated: {}";

	private static final String KEYSTORE_FILE = "keystore.pkcs";
	private static final String KEYSTORE_TYPE = "PKCS12";
	private static final String KEYSTORE_PASSWORD = "";
	private static final String KEYSTORE_PASSWORD_PROPERTY = "jose.keystore.password";
	private static final JWSAlgorithm SIGNING_ALGORITHM = JWSAlgorithm.RS256;
	/**
	 * Alias of the signing key in the keystore and also the key id that getJWTBuilder writes into
	 * headers, so validate finds the certificate matching tokens signed here.
	 */
	private static final String CERTIFICATE_ID = "library-default-v1";
	private static final String CERTIFICATE_PASSWORD = "";
	private static final String CERTIFICATE_PASSWORD_PROPERTY = "jose.certificate.password";

	/**
	 * Pieces of the JSON that decode builds: header and claims go in as raw JSON objects, the
	 * signature as a quoted string, giving {"header":{...},"claimsset":{...},"signature":"sig"}.
	 */
	private static final String JSON_STR_1_HEADER = "{\"header\":";
	private static final String JSON_STR_2_CLAIMSSET = ",\"claimsset\":";
	private static final String JSON_STR_3_SIGNATURE = ",\"signature\":\"";
	private static final String JSON_STR_4_END = "\"}";
	/**
	 * decode splits with a limit one above this, so extra dots are not folded into the signature:
	 * a.b.c.d gives four parts and a.b gives two, and both are rejected.
	 */
	private static final int TOKEN_PARTS_COUNT = 3;
	private final KeyStore keystore;
	private final PrivateKey privateKey;
	private final DefaultJWSVerifierFactory jwtVerifierFactory;

	public JWTConfiguration() {
		// The keystore is read through the context class loader, so the file must be visible to
		// the calling thread's loader. Its passwords are the System properties named above, empty
		// when unset.
		try (InputStream keystoreFileStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(KEYSTORE_FILE)) {
			keystore = KeyStore.getInstance(KEYSTORE_TYPE);
			keystore.load(keystoreFileStream, System.getProperty(KEYSTORE_PASSWORD_PROPERTY, KEYSTORE_PASSWORD).toCharArray());
			// getKey returns null when the alias is absent; an entry that is not a private key
			// fails the cast and lands in the catch below.
			privateKey = (PrivateKey) keystore.getKey(CERTIFICATE_ID, System.getProperty(CERTIFICATE_PASSWORD_PROPERTY, CERTIFICATE_PASSWORD).toCharArray());
			if (privateKey == null) {
				throw new IllegalStateException(ERRMSG_PRIVATEKEY);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		jwtVerifierFactory = new DefaultJWSVerifierFactory();
	}

	public JWT.Builder getJWTBuilder() {
		return new JWT.Builder(SIGNING_ALGORITHM, CERTIFICATE_ID);
	}

	public String sign(JWT modelJwtObject) throws IllegalArgumentException, IllegalStateException {
		logger.debug(">> sign");

		if (modelJwtObject == null) {
			throw new IllegalArgumentException(ERRMSG_NULLINPUT);
		}

		// The model's own SignedJWT is signed in place, so after this call the passed JWT holds
		// the signed state.
		SignedJWT nimbusJwtObject = modelJwtObject.getInternalJwtObject();
		logger.debug(LOGMSG_HEADER, nimbusJwtObject.getHeader());
		
		try {
			// Reading the claims set also parses it, so a payload that is no claims object is
			// reported as an invalid token before any signing.
			logger.debug(LOGMSG_CLAIMSSET, nimbusJwtObject.getJWTClaimsSet());
		} catch (ParseException e) {
			throw new IllegalArgumentException(ERRMSG_INVALIDTOKEN, e);
		}

		JWSSigner signer = new RSASSASigner(privateKey);

		try {
			nimbusJwtObject.sign(signer);
		} catch (JOSEException e) {
			throw new IllegalArgumentException(e);
		}

		String base64token = nimbusJwtObject.serialize();
		logger.debug(LOGMSG_TOKEN, base64token);

		return base64token;
	}

	public boolean validate(String token, boolean checkExpiry) throws IllegalArgumentException, IllegalStateException {
		logger.debug(">> validate");
		logger.debug(LOGMSG_CHECKEXPIRY, checkExpiry);

		if (token == null) {
			throw new IllegalArgumentException(ERRMSG_NULLINPUT);
		}

		SignedJWT nimbusJwtObject = deserializeToNimbus(token);

		JWSHeader jwtHeader = nimbusJwtObject.getHeader();
		
		// A missing typ is accepted, but any value other than JWT throws instead of returning
		// false, so objects from the JWS builder (typ JOSE) are refused here.
		if (jwtHeader.getType() != null && !jwtHeader.getType().equals(JOSEObjectType.JWT)) {
			throw new IllegalArgumentException("unknown object type: " + jwtHeader.getType());
		}
		
		String approverKeyId = jwtHeader.getKeyID();

		Certificate certificate;

		try {
			// The header's key id picks the certificate alias; an unknown alias yields null, which
			// becomes an UnrecoverableEntryException and is then wrapped as
			// IllegalArgumentException.
			certificate = keystore.getCertificate(approverKeyId);
			
			if (certificate == null) {
				throw new UnrecoverableEntryException(ERRMSG_INVALIDKEYID);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		
		PublicKey publicKey = certificate.getPublicKey();
		JWSVerifier jwtVerifier;

		try {
			// The factory throws when it has no verifier for the header algorithm and key type,
			// and this is reported as bad input.
			jwtVerifier = jwtVerifierFactory.createJWSVerifier(jwtHeader, publicKey);
		} catch (JOSEException e) {
			throw new IllegalArgumentException(e);
		}
		
		boolean validated;
		
		try {
			// A wrong signature gives false, not an exception; an exception here means the check
			// itself could not run.
			validated = nimbusJwtObject.verify(jwtVerifier);
		} catch (JOSEException e) {
			throw new IllegalArgumentException(e);
		}
		
		logger.debug(LOGMSG_VALIDATED, validated);
		
		if (!validated) {
			return false;
		}
		
		if (validated && !checkExpiry) {
			return true;
		}

		JWTClaimsSet jwtClaimsset;

		try {
			jwtClaimsset = nimbusJwtObject.getJWTClaimsSet();
			
			if (jwtClaimsset == null) {
				throw new IllegalArgumentException(ERRMSG_NOCLAIMS);
			}
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}

		// Only exp is read, and a token without exp never counts as expired. With exp at 10:00 and
		// now at 10:01 the token is expired and false is returned; an exp exactly equal to now is
		// not before it and passes.
		Date expiryDate = jwtClaimsset.getExpirationTime();
		boolean expired = false;

		if (expiryDate != null) {
			Date nowDate = new Date();
			expired = expiryDate.before(nowDate);
		}

		logger.debug(LOGMSG_EXPIRED, expired);

		return !expired;
	}

	public JWT deserialize(String token) throws IllegalArgumentException, IllegalStateException {
		logger.debug(">> deserialize");

		if (token == null) {
			throw new IllegalArgumentException(ERRMSG_NULLINPUT);
		}

		// The token is parsed, but its signature is not verified here; validate does that.
		SignedJWT jwtObject = deserializeToNimbus(token);

		return new JWT(jwtObject);
	}

	public String decode(String token) throws IllegalArgumentException, IllegalStateException {
		logger.debug(">> decode");

		if (token == null) {
			throw new IllegalArgumentException(ERRMSG_NULLINPUT);
		}

		logger.debug(LOGMSG_TOKEN, token);

		String[] tokenParts = token.split("\\.", TOKEN_PARTS_COUNT + 1);

		if (tokenParts.length != TOKEN_PARTS_COUNT) {
			throw new IllegalArgumentException(ERRMSG_INVALIDTOKEN);
		}

		// Header and claims are decoded to their JSON text, while the signature stays in its
		// base64url form because it is binary.
		String headerStr = new Base64URL(tokenParts[0]).decodeToString();
		String claimssetStr = new Base64URL(tokenParts[1]).decodeToString();
		String signatureStr = tokenParts[2];
		StringBuilder jsonStrBuilder = new StringBuilder();

		jsonStrBuilder.append(JSON_STR_1_HEADER).append(headerStr).append(JSON_STR_2_CLAIMSSET)
				.append(claimssetStr).append(JSON_STR_3_SIGNATURE).append(signatureStr).append(JSON_STR_4_END);

		String jsonStr = jsonStrBuilder.toString();

		logger.debug(LOGMSG_JSON, jsonStr);

		try {
			// The parse only checks that the assembled text is valid JSON. Its result is dropped
			// and the string itself is returned, so header and claims keep their exact text.
			JSONObjectUtils.parse(jsonStr);
		} catch (ParseException e) {
			logger.debug(ERRMSG_INVALIDJSON, jsonStr);
			throw new IllegalArgumentException(ERRMSG_INVALIDJSON, e);
		}

		return jsonStr;
	}

	public String encode(String jsonStr) throws IllegalArgumentException, IllegalStateException {
		logger.debug(">> encode");

		if (jsonStr == null) {
			throw new IllegalArgumentException(ERRMSG_NULLINPUT);
		}
		
		logger.debug(LOGMSG_JSON, jsonStr);

		try {
			// Header and claims are read back as text and base64url-encoded byte for byte; the
			// signature is reused as given, without re-signing.
			JSONObjectWithStringValues jsonObject = new JSONObjectWithStringValues(jsonStr);
			StringBuilder stringBuilder = new StringBuilder();
			String headerStr = jsonObject.getValueAsString("header");
			logger.debug(LOGMSG_HEADER, headerStr);
			String claimssetStr = jsonObject.getValueAsString("claimsset");
			logger.debug(LOGMSG_CLAIMSSET, claimssetStr);
			String signatureStr = jsonObject.getValueAsString("signature");
			logger.debug(LOGMSG_SIGNATURE, signatureStr);
			
			if (headerStr == null || claimssetStr == null || signatureStr == null) {
				throw new IllegalArgumentException("invalid JWT json");
			}

			// drop the first and last character (the surrounding quotes)
			signatureStr = signatureStr.substring(1, signatureStr.length());
			signatureStr = signatureStr.substring(0, signatureStr.length() - 1);
			logger.debug(LOGMSG_SIGNATURE2, signatureStr);
			// The bytes are UTF-8, as decode reads them, and any whitespace change in the JSON
			// changes the encoding and breaks the signature.
			String headerEnc = Base64URL.encode(headerStr.getBytes(StandardCharsets.UTF_8)).toString();
			String claimssetEnc = Base64URL.encode(claimssetStr.getBytes(StandardCharsets.UTF_8)).toString();
			stringBuilder.append(headerEnc).append('.').append(claimssetEnc).append('.').append(signatureStr);

			String token = stringBuilder.toString();
			logger.debug(LOGMSG_TOKEN, token);
			
			return token;
		} catch (JSONException e) {
			throw new IllegalArgumentException(ERRMSG_INVALIDJSON, e);
		}
	}

	/**
	 * Shared by validate and deserialize: it parses the compact token and reads its claims, so
	 * both callers reject tokens whose payload is no claims set.
	 */
	private SignedJWT deserializeToNimbus(String token) throws IllegalArgumentException, IllegalStateException {
		// The signature is left out, so the logged text is no usable token.
		logger.debug(LOGMSG_TOKEN, token.substring(0, token.lastIndexOf('.') + 1));
		
		SignedJWT jwtObject;

		try {
			// Any parse failure is reported as an invalid token. A token with no dot logs as empty
			// text, since lastIndexOf gives -1 and the substring is empty.
			jwtObject = SignedJWT.parse(token);
		} catch (Exception e) {
			throw new IllegalArgumentException(ERRMSG_INVALIDTOKEN, e);
		}

		logger.debug(LOGMSG_HEADER, jwtObject.getHeader());

		try {
			logger.debug(LOGMSG_CLAIMSSET, jwtObject.getJWTClaimsSet());
		} catch (ParseException e) {
			throw new IllegalArgumentException(ERRMSG_INVALIDTOKEN, e);
		}

		return jwtObject;
	}
}
