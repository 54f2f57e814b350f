/*
 * Holds the tb_server record: an API server's address, port and path, plus a message server's
 * address, port and prefix. It has six public fields with direct getters and setters. Values are
 * stored as given, with ports as Integers and no range check.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.Column;
import com.cyvara.db.annotation.DbTable;

@DbTable("tb_server")
public class PoServer {

    public String messageAddress;

    public Integer messagePort;

    public String apiServerAddress;

    public Integer apiPort;

    @Column("apiDomain")
    public String apiPath;

    public String messagePrefix;

    public PoServer() {
    }

    /**
     * Takes the three API values first and the three message values after, which differs from the
     * field declaration order. The address, path and prefix parameters are all Strings and both
     * ports are Integers, so swapped arguments compile without error.
     */
    public PoServer(String apiServerAddress, Integer apiPort, String apiPath, String messageAddress, Integer messagePort, String messagePrefix) {
        this.apiServerAddress = apiServerAddress;
        this.apiPort = apiPort;
        this.apiPath = apiPath;
        this.messageAddress = messageAddress;
        this.messagePort = messagePort;
        this.messagePrefix = messagePrefix;
    }

    public String getApiPath() {
        return apiPath;
    }

    public Integer getApiPort() {
        return apiPort;
    }

    public String getApiServerAddress() {
        return apiServerAddress;
    }

    public String getMessageAddress() {
        return messageAddress;
    }

    public Integer getMessagePort() {
        return messagePort;
    }

    public String getMessagePrefix() {
        return messagePrefix;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public void setApiPort(Integer apiPort) {
        this.apiPort = apiPort;
    }

    public void setApiServerAddress(String apiServerAddress) {
        this.apiServerAddress = apiServerAddress;
    }

    public void setMessageAddress(String messageAddress) {
        this.messageAddress = messageAddress;
    }

    public void setMessagePort(Integer messagePort) {
        this.messagePort = messagePort;
    }

    public void setMessagePrefix(String messagePrefix) {
        this.messagePrefix = messagePrefix;
    }
}
