/*
 * Collects an Activity, a label and guide pages for Controller, which reads these package-private
 * fields directly. The Fragment constructors take the host Activity at construction time, so a
 * fragment that is not attached gives null, and the guide then shows nothing. show builds a
 * Controller, starts it and returns it for later showNextPage or remove calls.
 */
package com.torvenix.chongya.basecommons.weight.guild.core;

import android.app.Activity;

import com.torvenix.chongya.basecommons.weight.guild.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    Activity activity;
    String label;
    final List<GuidePage> guidePages = new ArrayList<>();

    public GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public GuideBuilder(android.app.Fragment fragment) {
        this.activity = fragment.getActivity();
    }

    public GuideBuilder(androidx.fragment.app.Fragment fragment) {
        this.activity = fragment.getActivity();
    }

    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideBuilder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
