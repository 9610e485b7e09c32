/*
 * Click listener that keeps a LandingController, two ints, a HomeData and a String from
 * construction. When clicked, it calls LandingController.$r8$lambda$6qwML4L_EOYIzECjNiJwjUJoIjw
 * with them and the clicked View.
 */
package com.nornefen.cyvobex.landing.epoxy.viewmodels;

import android.view.View;

import com.nornefen.cyvobex.apicalls.response.HomeData;

public final /* synthetic */ class LandingController$$ExternalSyntheticLambda3 implements View.OnClickListener {
    public final /* synthetic */ LandingController f$0;
    public final /* synthetic */ int f$1;
    public final /* synthetic */ HomeData f$2;
    public final /* synthetic */ int f$3;
    public final /* synthetic */ String f$4;

    public /* synthetic */ LandingController$$ExternalSyntheticLambda3(LandingController landingController, int i, HomeData homeData, int i2, String str) {
        this.f$0 = landingController;
        this.f$1 = i;
        this.f$2 = homeData;
        this.f$3 = i2;
        this.f$4 = str;
    }

    @Override
    public final void onClick(View view) {
        // The controller is passed explicitly because the target is a static method rather than an
        // instance method.
        LandingController.$r8$lambda$6qwML4L_EOYIzECjNiJwjUJoIjw(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, view);
    }
}
