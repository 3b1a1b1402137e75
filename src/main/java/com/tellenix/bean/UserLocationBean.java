/*
 * Holds the agent and customer-service contacts returned for the user's region. It has getters
 * only, so the fields are filled by reflection, and @Keep keeps their names matching the JSON
 * keys.
 */
package com.tellenix.bean;

import android.support.annotation.Keep;

/**
 * The service contacts for the user's region.
 */
@Keep
public class UserLocationBean {
    private String code;
    /**
     * 代理商QQ
     */
    private String agentQq;
    /**
     * 代理商电话
     */
    private String agentTel;
    /**
     * 客服电话
     */
    private String serverPhone;

    public String getCode() {
        return code;
    }

    public String getAgentQq() {
        return agentQq;
    }

    public String getAgentTel() {
        return agentTel;
    }

    public String getServerPhone() {
        return serverPhone;
    }
}
