/*
 * Serializable holder of a single int result from a verification code reply.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

/**
 * 验证码
 */
public class VerificationEntity implements Serializable {
    private static final long serialVersionUID = 1;

    public int result;

	/*“verification_code”: {
    “result”:1
	}*/
}
