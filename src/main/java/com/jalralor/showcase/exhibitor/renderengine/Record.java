/*
 * An immutable pairing of a form element and its new value, built by RenderAdapter2 for each
 * checkbox, text or submit answer.
 */
package com.jalralor.showcase.exhibitor.renderengine;

/**
 * An answer given to an element of the form, written back into it by RenderEngineUtil.
 */
public class Record {
    private final Element element;
    private final String value;

    public Record(Element element, String value) {
        this.element = element;
        this.value = value;
    }

    public Element getElement() {
        return element;
    }

    public String getValue() {
        return value;
    }
}
