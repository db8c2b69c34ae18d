package mx.gob.taltetra.ubikags;

import com.daimajia.slider.library.SliderLayout;

/**
 * Keeps the activity's currentPage in step with the slider index passed to onPageSelected(). At the two ends of
 * the range, it calls the slider instead of storing the index.
 */
class SliderPageListener implements com.daimajia.slider.library.Tricks.ViewPagerEx.OnPageChangeListener {
    final MapaActivity activity;
    final SliderLayout slider;

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    SliderPageListener(MapaActivity mapaActivity, SliderLayout sliderLayout) {
        this.activity = mapaActivity;
        this.slider = sliderLayout;
    }

    @Override
    public void onPageSelected(int i) {
        MapaActivity mapaActivity = this.activity;
        // Going from the last index (pageCount) to 0 takes this branch, and currentPage keeps its
        // old value.
        if (mapaActivity.currentPage == mapaActivity.pageCount && i == 0) {
            this.slider.movePrevPosition();
        } else {
            MapaActivity mapaActivity2 = this.activity;
            // This is the reverse case, from 0 to pageCount.
            if (mapaActivity2.currentPage == 0 && i == mapaActivity2.pageCount) {
                this.slider.moveNextPosition();
            } else {
                this.activity.currentPage = i;
            }
        }
    }
}
