/*
 * Lets ButterKnife bind a PremiumDialog's views by building a PremiumDialog_ViewBinding for the
 * target and source; the returned Unbinder releases those bindings.
 */
package com.selrorex.app.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PremiumDialog_ViewBinder implements ViewBinder<PremiumDialog> {
  @Override
  public Unbinder bind(Finder finder, PremiumDialog target, Object source) {
    return new PremiumDialog_ViewBinding(target, finder, source);
  }
}
