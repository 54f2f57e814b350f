/*
 * Groups the connection settings for the API side and the message side as String fields with
 * getters and setters, and does no parsing or validation. Ports are kept as text, so any caller
 * that needs a number must convert them itself.
 */
package com.cyvara.network.dto;

public class Server {

    /**
     * api 服务
     */
    public String apiServerAddress;
    public String apiPort;
    /**
     * 消息服务
     */
    public String messagePrefix;
    /**
     * messageAddress and messagePort pair with messagePrefix, but none of the three is combined
     * with the others inside this class.
     */
    public String messageAddress;
    public String messagePort;
    /**
     * server 服务
     *
     */

    public String apiDomain;



    /**
     * apiDomain is stored apart from apiServerAddress and apiPort; the class never derives one
     * from the others.
     */
    public String getApiDomain() {
        return apiDomain;
    }

    public void setApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    public String getApiPort() {
        return apiPort;
    }

    public String getApiServerAddress() {
        return apiServerAddress;
    }

    public String getMessageAddress() {
        return messageAddress;
    }

    public String getMessagePort() {
        return messagePort;
    }

    public String getMessagePrefix() {
        return messagePrefix;
    }

    public void setApiPort(String apiPort) {
        this.apiPort = apiPort;
    }

    public void setApiServerAddress(String apiServerAddress) {
        this.apiServerAddress = apiServerAddress;
    }

    public void setMessageAddress(String messageAddress) {
        this.messageAddress = messageAddress;
    }

    public void setMessagePort(String messagePort) {
        this.messagePort = messagePort;
    }

    public void setMessagePrefix(String messagePrefix) {
        this.messagePrefix = messagePrefix;
    }
}
