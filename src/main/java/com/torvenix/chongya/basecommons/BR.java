/*
 * BmBaseActivity sets viewModel through this id, and the numbers must match both mappers'
 * InnerBrLookup entries.
 */
package com.torvenix.chongya.basecommons;

/**
 * Binding-variable ids, the same numbers the modules' mappers convert back to names.
 */
public class BR {
  public static final int _all = 0;

  public static final int sandboxInstall = 1;

  public static final int viewModel = 2;
}
