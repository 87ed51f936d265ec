package com.cytavo.jose;

import com.cytavo.jose.config.JWSConfiguration;
import com.cytavo.jose.model.JWS;

/**
 * Static utility methods for JWS operations.
 *
 */
public final class JWSUtils {

  /** Global configuration object for JWS operations. */
  private static JWSConfiguration jwsConfig = new JWSConfiguration();

  /** Builder for building new JWS objects. */
  public static JWS.Builder getJWSBuilder() {

    // Every static method shares one JWSConfiguration built when this class loads, so a missing
    // keystore or key fails class initialisation on first use rather than at each call.
    return jwsConfig.getJWSBuilder();
  }

  /** Sign JWS object. */
  public static String sign(JWS modelJwsObject)
      throws IllegalArgumentException, IllegalStateException {

    return jwsConfig.sign(modelJwsObject);
  }

  /** Validate token. */
  public static boolean validate(String token) throws IllegalArgumentException, IllegalStateException {

    return jwsConfig.validate(token);
  }

  /** Deserialize token to JWS object. */
  public static JWS deserialize(String token) throws IllegalArgumentException, IllegalStateException {

    return jwsConfig.deserialize(token);
  }

  /** Deserialize token to JWS object. */
  @Deprecated
  public static JWS decode(String token) throws IllegalArgumentException, IllegalStateException {

    // Kept only as an alias; it behaves exactly like deserialize.
    return deserialize(token);
  }

  /** Decode token to JSON object. */
  public static String decodeFromTokenToJson(String token, boolean adjustPayloadType)
      throws IllegalArgumentException, IllegalStateException {

    // With adjustPayloadType true, a payload that looks like a JSON object is embedded as an
    // object instead of a quoted string.
    return jwsConfig.decode(token, adjustPayloadType);
  }

  /** Encode JSON object to token. */
  public static String encodeFromJsonToToken(String jsonStr, boolean adjustPayloadType)
      throws IllegalArgumentException, IllegalStateException {

    // Produces a token from header, payload and signature of the JSON without re-signing; validate
    // decides whether the copied signature still holds.
    return jwsConfig.encode(jsonStr, adjustPayloadType);
  }

  /** Private constructor, so no instances can be created from outside of this class. */
  private JWSUtils() {}

}
