package androidx.databinding;

/**
 * What the Android build generates for an app whose binding adapters are all static: a component
 * with no instance adapters.
 */
public interface DataBindingComponent {
}
