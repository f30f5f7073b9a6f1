/*
 * Holds id 0, which change notifications use to mean every property at once.
 */
package cr.legend.base.framework;

/**
 * Binding property ids of the framework's layouts, as the Android build generates them: they
 * declare no variables, so only _all.
 */
public class BR {
  public static final int _all = 0;
}
