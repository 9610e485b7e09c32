package androidx.databinding;

/**
 * The app's binding component. The data-binding compiler normally writes this interface with one
 * getter per class that holds instance binding adapters; this app's layouts use none, so it is
 * empty.
 */
public interface DataBindingComponent {
}
