/*
 * Holds the temporary credentials from the answer in a field that stays null until set. The nested
 * class carries the temporary secret id, secret key and token as three strings that are set
 * separately.
 */
package com.zalnotra.oralEvaluation;


/** Answer of getTencentStsToken: the temporary credentials. */
public class OralSdkModel {
    private Credentials credentials;

    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    /**
     * Each setter changes only one string, so the object can be half filled between calls.
     */
    public static class Credentials {
        private String tmpSecretId;
        private String tmpSecretKey;
        private String token;

        public String getTmpSecretId() {
            return tmpSecretId;
        }

        public void setTmpSecretId(String tmpSecretId) {
            this.tmpSecretId = tmpSecretId;
        }

        public String getTmpSecretKey() {
            return tmpSecretKey;
        }

        public void setTmpSecretKey(String tmpSecretKey) {
            this.tmpSecretKey = tmpSecretKey;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
