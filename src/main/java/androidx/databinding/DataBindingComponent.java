package androidx.databinding;

/**
 * Written by hand in the shape the data binding compiler gives when a project declares no
 * binding adapters: an empty interface that the runtime and the bindings pass along.
 */
public interface DataBindingComponent {
}
