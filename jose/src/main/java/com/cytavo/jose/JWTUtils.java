package com.cytavo.jose;

import com.cytavo.jose.config.JWTConfiguration;
import com.cytavo.jose.model.JWT;

/**
 * Static utility methods for JWT operations.
 *
 */
public final class JWTUtils {
    
    /** Global configuration object for JWT operations. */
    private static JWTConfiguration jwtConfig = new JWTConfiguration();
    
    /** Builder for building new JWT objects. */
    public static JWT.Builder getJWTBuilder() {
        
        // All static methods delegate to a single JWTConfiguration created when this class loads,
        // so its setup runs once and its failures surface on first use.
        return jwtConfig.getJWTBuilder();
    }
    
    /** Sign JWT object. */
    public static String sign(JWT modelJwtObject) 
            throws IllegalArgumentException, IllegalStateException {
        
        return jwtConfig.sign(modelJwtObject);
    }
    
    /** Validate token with optional expiry check. */
    public static boolean validate(String token, boolean checkExpiry) 
            throws IllegalArgumentException, IllegalStateException {
        
        // With checkExpiry false, a token whose signature verifies is accepted even if its expiry
        // has passed, as far as the configuration honours the flag.
        return jwtConfig.validate(token, checkExpiry);
    }
    
    /** Deserialize token to JWT object. */
    public static JWT deserialize(String token) 
            throws IllegalArgumentException, IllegalStateException {
        
        return jwtConfig.deserialize(token);
    }
    
    /** Decode token to JWT object. */
    @Deprecated
    public static JWT decode(String token) 
            throws IllegalArgumentException, IllegalStateException {
        
        // Kept only as an alias; it behaves exactly like deserialize.
        return deserialize(token);
    }
    
    /** Decode token to JSON object. */
    public static String decodeFromTokenToJson(String token) 
            throws IllegalArgumentException, IllegalStateException {
        
        // Unlike the JWS variant there is no payload type flag; the configuration alone decides
        // how the payload is written into the JSON.
        return jwtConfig.decode(token);
    }
    
    /** Encode JSON object to token. */
    public static String encodeFromJsonToToken(String jsonStr) 
            throws IllegalArgumentException, IllegalStateException {
        
        return jwtConfig.encode(jsonStr);
    }
    
    /** Private constructor, so no instances can be created from outside of this class. */
    private JWTUtils() {}
    
}
