/*
 * Holds the API's fetch answer as getters over private fields that Gson fills by name. Only
 * ServerZone has setters. IMSDK reads error to decide whether the VPN is available, and it walks
 * serverZones down to their hosts to build its connect candidates. Any list here is null when the
 * JSON lacks it, which IMSDK covers with orEmpty.
 */
package com.sdk.ssmod.api.http.beans;

import java.util.List;

/**
 * The API's answer to a fetch, filled by Gson: an error code (0 when the service is available),
 * the config and the server zones with their hosts.
 */
public class FetchResponse {

    /**
     * A primitive, so it stays 0 when the JSON has no error field, and 0 reads as available.
     */
    private int error;
    private Config config;
    private List<ServerZone> serverZones;

    public int getError() {
        return error;
    }

    public Config getConfig() {
        return config;
    }

    public List<ServerZone> getServerZones() {
        return serverZones;
    }

    public static class Config {

        private List<String> servs;

        public List<String> getServs() {
            return servs;
        }
    }

    public static class ServerZone {

        /**
         * The id is matched against the zoneId passed to connect; a null or empty zoneId accepts
         * every zone.
         */
        private String id;
        private String country;
        private String city;
        private List<Host> hosts;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public List<Host> getHosts() {
            return hosts;
        }
    }

    public static class Host {

        /**
         * The address handed to the core's startService, and later recorded as the connected IP.
         */
        private String host;
        private int port;

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }
    }
}
