/*
 * Registers the framework module's mapper as the only child mapper, so every binding lookup is
 * delegated to it.
 */
package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads, as the Android build generates it: the app has
 * no data-binding layouts of its own, so it merges the framework's mapper only.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cr.legend.base.framework.DataBinderMapperImpl());
  }
}
