/*
 * Exposes the inherited m and e fields through getters, returning them unchanged.
 */
package com.dornemex.re.housekeeper.improve.login.bean;

import com.dornemex.re.housekeeper.model.PublicKeyEntity;

/**
 * RSA公钥（模数m、指数e），字段同 {@link PublicKeyEntity}
 */
public class PublicKeyBean extends PublicKeyEntity {

    public String getM() {
        return m;
    }

    public String getE() {
        return e;
    }
}
