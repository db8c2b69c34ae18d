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
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    SliderPageListener(MapaActivity mapaActivity, SliderLayout sliderLayout) {
        this.activity = mapaActivity;
        this.slider = sliderLayout;
    }

    @Override
    public void onPageSelected(int position) {
        // Going from the last index (pageCount) to 0 takes this branch, and currentPage keeps its
        // old value.
        if (this.activity.currentPage == this.activity.pageCount && position == 0) {
            this.slider.movePrevPosition();
        } else {
            // This is the reverse case, from 0 to pageCount.
            if (this.activity.currentPage == 0 && position == this.activity.pageCount) {
                this.slider.moveNextPosition();
            } else {
                this.activity.currentPage = position;
            }
        }
    }
}
