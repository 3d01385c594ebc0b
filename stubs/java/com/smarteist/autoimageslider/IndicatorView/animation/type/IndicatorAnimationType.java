// Stand-in for smarteist's AutoImageSlider indicator animation types (artifact not served here), written for this project.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    FILL
}
