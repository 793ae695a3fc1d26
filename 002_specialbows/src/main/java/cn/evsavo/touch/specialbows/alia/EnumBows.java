/*
 * Each constant wraps a single bow instance, so config loading and listener registration act on
 * the same object.
 */
package cn.evsavo.touch.specialbows.alia;

import cn.evsavo.touch.specialbows.base.IBow;
import cn.evsavo.touch.specialbows.bows.TNTBow;
import cn.evsavo.touch.specialbows.bows.TrackBow;

public enum EnumBows {
    TNTBOW(new TNTBow()),
    TRACKBOW(new TrackBow());

    private final IBow bow;

    EnumBows(IBow bow) {
        this.bow = bow;
    }

    public IBow getBow() {
        return bow;
    }
}
