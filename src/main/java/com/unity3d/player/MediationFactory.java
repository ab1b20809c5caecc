/*
 * Supplies the mediation implementation, always a fresh IronsourceMediation instance.
 */
package com.unity3d.player;

public class MediationFactory {

    public static MediationLogic createMediation(){

        return new IronsourceMediation();

    }

}
