/*
 * Names the three kinds of connection ConnectivityChecker reports, each with a Chinese display
 * label returned by toString.
 */
package com.brilalio.brilalio.network;

public enum ConnectionType {
    NetWorkConnectionType_Mobile {
        public String toString() {
            return "手机网络访问";
        }
    },
    NetWorkConnectionType_Wifi {
        public String toString() {
            return "WIFI访问";
        }
    },
    NetWorkConnectionType_none {
        public String toString() {
            return "无网络访问";
        }
    }
}
