/*
 * Marker view type with no members beyond BaseView, used by Wrapper.
 */
package app.footprint.wrapper;

import app.view.BaseView;

public interface Host extends BaseView {}
