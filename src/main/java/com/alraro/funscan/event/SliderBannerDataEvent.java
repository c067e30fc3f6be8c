/*
 * Event type for slider banner data that adds nothing to its JSON data event parent.
 */
package com.alraro.funscan.event;

public class SliderBannerDataEvent extends DemoSimpleJsonDataEvent {
}
