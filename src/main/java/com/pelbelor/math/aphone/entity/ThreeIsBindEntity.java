package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

public class ThreeIsBindEntity implements Serializable {

    /**
     * user_id : 939
     * token : <TOKEN>
     * token_type : Bearer
     * refresh_token : <REFRESH_TOKEN>
     * scope : api-app
     * expires_in : 5287337
     */
    public long user_id;
    public String token;
    public String token_type;
    public String refresh_token;
    public String scope;
    /**
     * This follows the OAuth token response shape, where expires_in is a lifetime in seconds.
     */
    public int expires_in;

}
