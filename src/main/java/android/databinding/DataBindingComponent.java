package android.databinding;

/**
 * The component interface that data binding generates for an app. This app's layouts use only
 * static binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
