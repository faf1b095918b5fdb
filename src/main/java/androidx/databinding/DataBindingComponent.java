package androidx.databinding;

/**
 * The component interface the data-binding compiler generates for an app (ours has no binding
 * adapters that need an instance, so it has no members); the bindings pass it through.
 */
public interface DataBindingComponent {
}
