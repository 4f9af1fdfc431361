/*
 * Subclass of GuidePage whose only addition is a factory that returns this type.
 */
package com.torvenix.chongya.basecommons.weight.guild.model;

/**
 * 单页引导的构建入口
 */
public class GuideHighLightBuilder extends GuidePage {

    public static GuideHighLightBuilder newInstance() {
        return new GuideHighLightBuilder();
    }
}
