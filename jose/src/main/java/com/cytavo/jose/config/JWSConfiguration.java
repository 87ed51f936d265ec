package com.cytavo.jose.config;

import com.cytavo.jose.json.JSONObjectWithStringValues;
import com.cytavo.jose.model.JWS;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.crypto.factories.DefaultJWSVerifierFactory;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jose.util.JSONObjectUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration class for JWS operations.
 *
 */
public class JWSConfiguration {

    /** Logger. */
    private static final Logger logger = LoggerFactory.getLogger(JWSConfiguration.class);

    /** Error messages. */
    private static final String ERRMSG_NULLINPUT = "null input";
    /**
     * Messages become IllegalArgumentException or IllegalStateException text, so callers matching
     * on them depend on these exact strings.
     */
    private static final String ERRMSG_INVALIDTOKEN = "invalid token";
    private static final String ERRMSG_INVALIDKEYID = "invalid key id";
    private static final String ERRMSG_INVALIDJSON = "invalid json";
    private static final String ERRMSG_TYPEADJUSTMENT = "payload is object, but type adjustment is not allowed";
    private static final String ERRMSG_PRIVATEKEY = "could not fetch private key";

    /** Loggin messages. */
    private static final String LOGMSG_TOKEN = "token: {}";
    private static final String LOGMSG_HEADER = "header: {}";
    private static final String LOGMSG_PAYLOAD = "payload: {}";
    private static final String LOGMSG_PAYLOAD2 = "payload (cleaned): {}";
    private static final String LOGMSG_SIGNATURE = "signature: {}";
    private static final String LOGMSG_SIGNATURE2 = "signature (cleaned): {}";
    private static final String LOGMSG_JSON = "json: {}";
    private static final String LOGMSG_APT = "adjust payload type: {}";
    private static final String LOGMSG_VALIDATED = "validated: {}";

    /** Keystore parameters. */
    private static final String KEYSTORE_FILE = "keystore.pkcs";
    /**
     * The keystore is read from the classpath resource named above with this type and the
     * password in the System property named below, empty when unset.
     */
    private static final String KEYSTORE_TYPE = "PKCS12";
    private static final String KEYSTORE_PASSWORD = "";
    private static final String KEYSTORE_PASSWORD_PROPERTY = "jose.keystore.password";

    /** Signing parameters. */
    private static final JWSAlgorithm SIGNING_ALGORITHM = JWSAlgorithm.RS256;
    /**
     * Same alias serves three roles: the key id written into new JWS headers, the private key used
     * to sign, and, via the header kid, the certificate looked up in validate.
     */
    private static final String CERTIFICATE_ID = "library-default-v1";
    private static final String CERTIFICATE_PASSWORD = "";
    private static final String CERTIFICATE_PASSWORD_PROPERTY = "jose.certificate.password";

    /** JSON elements. */
    private static final String JSON_STR_1_HEADER = "{\"header\":";
    /**
     * Fragments concatenated in decode into the shape
     * {"header":...,"payload":...,"signature":"..."}, which encode reads back.
     */
    private static final String JSON_STR_2_PAYLOAD = ",\"payload\":";
    private static final String JSON_STR_3_SIGNATURE = ",\"signature\":\"";
    private static final String JSON_STR_4_END = "\"}";
    private static final String JSON_STR_EMPTY = "";
    private static final String JSON_STR_QUOTE = "\"";
  
    /** Token elements count. */
    private static final int TOKEN_PARTS_COUNT = 3;

    /** Keystore instance. */
    private final KeyStore keystore;
    /** Private key to sign the JWS object. */
    private final PrivateKey privateKey;
    /** Verifier factory to generate verifier for JWS validation. */
    private final DefaultJWSVerifierFactory jwsVerifierFactory;

    /** Constructor. Initializes the KeyStore and the certificates. */
    public JWSConfiguration() {
        // Any failure while loading, including a missing resource or wrong password, is rethrown
        // as IllegalStateException, making this object unusable.
        try {
            try (InputStream keystoreFileStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(KEYSTORE_FILE)) {
                keystore = KeyStore.getInstance(KEYSTORE_TYPE);
                keystore.load(keystoreFileStream, System.getProperty(KEYSTORE_PASSWORD_PROPERTY, KEYSTORE_PASSWORD).toCharArray());
                // Extract private key from keystore.
                privateKey = (PrivateKey) keystore.getKey(CERTIFICATE_ID, System.getProperty(CERTIFICATE_PASSWORD_PROPERTY, CERTIFICATE_PASSWORD).toCharArray());
                // getKey returns null when the alias is absent, so without this check signing
                // would fail later instead of at startup.
                if (privateKey == null) {
                    throw new IllegalStateException(ERRMSG_PRIVATEKEY);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        jwsVerifierFactory = new DefaultJWSVerifierFactory();
    }
    
    /** Provides a builder to build a new JWS. */
    public JWS.Builder getJWSBuilder() {
        // Pins algorithm and key id so tokens built here carry the kid that validate later
        // resolves against the same keystore.
        return new JWS.Builder(SIGNING_ALGORITHM, CERTIFICATE_ID);
    }

    /**
     * Signs a JWS Object.
     * @param modelJwsObject the JWS object, which should be signed
     * @return the JWS in the compact serialization format
     * @throws IllegalArgumentException JWS errors
     */
    public String sign(JWS modelJwsObject) throws IllegalArgumentException, IllegalStateException {

        logger.debug(">> sign");

        if (modelJwsObject == null) {
            throw new IllegalArgumentException(ERRMSG_NULLINPUT);
        }

        JWSObject nimbusJwsObject = modelJwsObject.getInternalJwsObject();

        logger.debug(LOGMSG_HEADER, nimbusJwsObject.getHeader());
        logger.debug(LOGMSG_PAYLOAD, nimbusJwsObject.getPayload());

        // Create an RSA signer
        JWSSigner signer = new RSASSASigner(privateKey);
        try {
            // Signs in place: the passed JWS wrapper's internal object is mutated and stays signed
            // after this call.
            nimbusJwsObject.sign(signer);
        } catch (JOSEException e) {
            throw new IllegalArgumentException(e);
        }

        String base64token = nimbusJwsObject.serialize();
        logger.debug(LOGMSG_TOKEN, base64token);

        return base64token;
    }


    /**
     * Validates a serialized JWS object.
     * @param token the serialized JWS
     * @return true if the JWS is valid
     * @throws IllegalArgumentException JWS errors
     */
    public boolean validate(String token) throws IllegalArgumentException, IllegalStateException {

        logger.debug(">> validate");

        if (token == null) {
            throw new IllegalArgumentException(ERRMSG_NULLINPUT);
        }

        JWSObject nimbusJwsObject = deserializeToNimbus(token);

        JWSHeader jwsHeader = nimbusJwsObject.getHeader();
        
        // Check type. Currently null and JOSE are allowed.
        if (jwsHeader.getType() != null && !jwsHeader.getType().equals(JOSEObjectType.JOSE)) {
            throw new IllegalArgumentException("unknown object type: " + jwsHeader.getType());
        }
        
        String approverKeyId = jwsHeader.getKeyID();
        Certificate certificate;
        try {
            // The certificate is chosen by the token's own kid, so only aliases held in this
            // keystore can verify; a null kid or unknown alias ends as IllegalArgumentException.
            certificate = keystore.getCertificate(approverKeyId);
            if (certificate == null) {
                throw new UnrecoverableEntryException(ERRMSG_INVALIDKEYID);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);    
        }

        PublicKey publicKey = certificate.getPublicKey();

        // Verify the str with this key
        JWSVerifier jwsVerifier;
        try {
            // The verifier follows the header's algorithm; a mismatch with the certificate's key
            // type raises JOSEException, mapped to IllegalArgumentException.
            jwsVerifier = jwsVerifierFactory.createJWSVerifier(jwsHeader, publicKey);
        } catch (JOSEException e) {
            throw new IllegalArgumentException(e);
        }

        boolean validated;
        try {
            // A well-formed token with a wrong signature returns false; only structural problems
            // throw.
            validated = nimbusJwsObject.verify(jwsVerifier);
        } catch (JOSEException e) {
            throw new IllegalArgumentException(e);
        }

        logger.debug(LOGMSG_VALIDATED, validated);

        return validated;
    }

    /**
     * Deserializes a JWS token.
     * @param token the serialized JWS
     * @return the parsed JWS
     * @throws IllegalArgumentException jws errors
     */
    public JWS deserialize(String token) throws IllegalArgumentException, IllegalStateException {

        logger.debug(">> deserialize");

        if (token == null) {
            throw new IllegalArgumentException(ERRMSG_NULLINPUT);
        }

        JWSObject jwsObject = deserializeToNimbus(token);

        return new JWS(jwsObject);
    }

    /**
     * Decodes a token to JSON.
     * @param token the JWS token
     * @return the JSON representation
     * @throws IllegalArgumentException JWS errors
     */
    public String decode(String token, boolean adjustPayloadType)
            throws IllegalArgumentException, IllegalStateException {

        logger.debug(">> decode");

        if (token == null) {
            throw new IllegalArgumentException(ERRMSG_NULLINPUT);
        }

        String[] tokenParts;
        String headerStr;
        String payloadStr;
        String signatureStr;

        logger.debug(LOGMSG_TOKEN, token);
        logger.debug(LOGMSG_APT, adjustPayloadType);

        // Split serialized form into header, payload and signature
        tokenParts = token.split("\\.", TOKEN_PARTS_COUNT + 1);

        if (tokenParts.length != TOKEN_PARTS_COUNT) {
            throw new IllegalArgumentException(ERRMSG_INVALIDTOKEN);
        }

        // Parse parts into determined string formats
        headerStr = new Base64URL(tokenParts[0]).decodeToString();
        payloadStr = new Base64URL(tokenParts[1]).decodeToString();
        signatureStr = tokenParts[2];

        boolean isJsonPayload = false;
        
        // Check if payload is json if type adjustment is allowed
        if (adjustPayloadType && payloadStr.startsWith("{") && payloadStr.endsWith("}")) {
            isJsonPayload = true;
        } else {
            // Escape contained quotation marks in payload
            logger.debug("unescaped payload: {}", payloadStr);
            // Non-object payloads are wrapped in quotes below, so quotes, backslashes and control
            // characters are escaped first as in a JSON string.
            payloadStr = JSONObject.quote(payloadStr);
            payloadStr = payloadStr.substring(1, payloadStr.length() - 1);
            logger.debug("escaped payload: {}", payloadStr);
        }

        // Build json
        StringBuilder jsonStrBuilder = new StringBuilder();
        jsonStrBuilder.append(JSON_STR_1_HEADER)
                .append(headerStr)
                .append(JSON_STR_2_PAYLOAD)
                .append(isJsonPayload ? JSON_STR_EMPTY : JSON_STR_QUOTE)
                .append(payloadStr)
                .append(isJsonPayload ? JSON_STR_EMPTY : JSON_STR_QUOTE)
                .append(JSON_STR_3_SIGNATURE)
                .append(signatureStr)
                .append(JSON_STR_4_END);
        
        String jsonStr = jsonStrBuilder.toString();
        logger.debug(LOGMSG_JSON, jsonStr);

        // Check json format
        try {
            // Parsed only to reject output that is not valid JSON; the built string, not the
            // parsed object, is returned.
            JSONObjectUtils.parse(jsonStr);
        } catch (ParseException e) {
            logger.debug(ERRMSG_INVALIDJSON, jsonStr);
            throw new IllegalArgumentException(ERRMSG_INVALIDJSON, e);
        }

        return jsonStr;
    }

    /**
     * Encodes a JSON to a JWS token.
     * @param jsonStr the json value
     * @return the encoded JWS token
     * @throws IllegalArgumentException JSON errors
     */
    public String encode(String jsonStr, boolean adjustPayloadType)
            throws IllegalArgumentException, IllegalStateException {

        logger.debug(">> encode");

        if (jsonStr == null) {
            throw new IllegalArgumentException(ERRMSG_NULLINPUT);
        }

        logger.debug(LOGMSG_JSON, jsonStr);
        logger.debug(LOGMSG_APT, adjustPayloadType);

        try {
            JSONObjectWithStringValues jsonObject = new JSONObjectWithStringValues(jsonStr);

            StringBuilder stringBuilder = new StringBuilder();
            String headerStr;
            String payloadStr;
            String signatureStr;

            headerStr = jsonObject.getValueAsString("header");
            logger.debug(LOGMSG_HEADER, headerStr);
            payloadStr = jsonObject.getValueAsString("payload");
            logger.debug(LOGMSG_PAYLOAD, payloadStr);
            
            // Reject object payloads unless payload type adjustment is allowed
            if (!adjustPayloadType && payloadStr != null && (payloadStr.startsWith("{") || payloadStr.endsWith("{"))) {
                throw new IllegalArgumentException(ERRMSG_TYPEADJUSTMENT);
            }
            
            // Read json string content without its quotation marks and escapes
            if (payloadStr != null && payloadStr.startsWith("\"") && payloadStr.endsWith("\"")) {
                payloadStr = (String) new JSONTokener(payloadStr).nextValue();
                logger.debug(LOGMSG_PAYLOAD2, payloadStr);
            }
            
            signatureStr = jsonObject.getValueAsString("signature");
            logger.debug(LOGMSG_SIGNATURE, signatureStr);

            if (headerStr == null || payloadStr == null || signatureStr == null) {
                throw new IllegalArgumentException(ERRMSG_INVALIDJSON);
            }

            // Remove quotation marks around signatureStr string
            signatureStr = signatureStr.substring(1, signatureStr.length());
            signatureStr = signatureStr.substring(0, signatureStr.length() - 1);
            logger.debug(LOGMSG_SIGNATURE2, signatureStr);
            
            // UTF-8, as decode reads the bytes
            String headerEnc = Base64URL.encode(headerStr.getBytes(StandardCharsets.UTF_8)).toString();
            String payloadEnc = Base64URL.encode(payloadStr.getBytes(StandardCharsets.UTF_8)).toString();
            
            stringBuilder.append(headerEnc)
                    .append('.')
                    .append(payloadEnc)
                    .append('.')
                    .append(signatureStr);
            
            String token = stringBuilder.toString();
            logger.debug(LOGMSG_TOKEN, token);

            return token;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
    
    /**
     * Deserialize token to nimbus-JWSObject and optimize exception for usecase.
     * @throws IllegalArgumentException if token could not be parsed.
     */
    private JWSObject deserializeToNimbus(String token) throws IllegalArgumentException, IllegalStateException {

        logger.debug(LOGMSG_TOKEN, token);

        JWSObject jwsObject;
        try {
            // Any parse failure, including a null or malformed segment, is reported uniformly as
            // invalid token with the cause attached.
            jwsObject = JWSObject.parse(token);
        } catch (Exception e) {
            throw new IllegalArgumentException(ERRMSG_INVALIDTOKEN, e);
         }

        logger.debug(LOGMSG_HEADER, jwsObject.getHeader());
        logger.debug(LOGMSG_PAYLOAD, jwsObject.getPayload());

        return jwsObject;
    }
}
