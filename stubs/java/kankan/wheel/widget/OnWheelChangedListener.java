// Stand-in for the kankan wheel library's OnWheelChangedListener (no registry serves it): told
// when a wheel's current item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
