/*
 * Holds twelve private string fields, alpha through mu, each of which has a setter. Only iota and
 * kappa have getters, so the other ten values can be written from outside the class but not read
 * back through its own methods. Nothing here validates or converts input, and every field stays
 * null until its setter runs.
 */
package com.ixnetor.tongcheng.doMain;

public class FieldBagA {

    private String alpha;
    private String beta;
    private String gamma;
    private String delta;
    private String epsilon;
    private String zeta;
    private String eta;
    private String theta;
    private String iota;
    private String kappa;
    private String lambda;
    private String mu;

    public void setEpsilon(String epsilon) {
        this.epsilon = epsilon;
    }

    public void setZeta(String zeta) {
        this.zeta = zeta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public void setLambda(String lambda) {
        this.lambda = lambda;
    }

    public void setKappa(String kappa) {
        this.kappa = kappa;
    }

    public void setBeta(String beta) {
        this.beta = beta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public void setIota(String iota) {
        this.iota = iota;
    }

    public void setTheta(String theta) {
        this.theta = theta;
    }

    public void setMu(String mu) {
        this.mu = mu;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    /**
     * Returns iota as last passed to setIota, or null if setIota has not been called.
     */
    public String getIota() {
        return iota;
    }

    /**
     * Returns kappa as last passed to setKappa, or null if it was never set.
     */
    public String getKappa() {
        return kappa;
    }

}
