package android.databinding;

/**
 * The Android build generates this interface from the project's binding adapters. The app has
 * none, so it is empty.
 */
public interface DataBindingComponent {
}
