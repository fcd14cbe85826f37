/*
 * Holds the same twelve private string fields as FieldBagA, alpha through mu, each with a setter.
 * Kappa is the only field with a getter, so the other eleven values can be written from outside
 * but not read back through this class. There is no validation, and every field starts as null.
 */
package com.ixnetor.tongcheng.doMain;

public class FieldBagB {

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
     * Returns kappa as last stored by setKappa, or null when setKappa was never called.
     */
    public String getKappa() {
        return kappa;
    }
}
