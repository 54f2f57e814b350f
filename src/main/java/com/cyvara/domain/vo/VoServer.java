/*
 * Holds the connection settings for two endpoints as plain strings: an API server given by
 * address, port and path, and a message channel given by address, port and prefix. Every field is
 * public and also has a getter and setter over the same value, so either route reads or changes
 * it. Nothing here parses or checks the values, so ports stay text and may be null until set.
 */
package com.cyvara.domain.vo;

public class VoServer {

    public String apiPath;
    public String apiPort;
    public String apiServerAddress;
    public String messageAddress;
    public String messagePort;
    public String messagePrefix;

    public String getApiPath() {
        return this.apiPath;
    }

    public String getApiPort() {
        return this.apiPort;
    }

    public String getApiServerAddress() {
        return this.apiServerAddress;
    }

    public String getMessageAddress() {
        return this.messageAddress;
    }

    public String getMessagePort() {
        return this.messagePort;
    }

    public String getMessagePrefix() {
        return messagePrefix;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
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
