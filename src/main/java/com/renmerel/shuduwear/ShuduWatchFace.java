/*
 * Draws a canvas watch face showing the time with a fading colon, a weather-and-date line, and a
 * title above a wrapped text body, all requested through ShuduMessageSendService. The engine keeps
 * its texts in fields that onCreate first sets to resource defaults, then overwrites from
 * SharedPreferences, and later from EventBus weather and shudu events, each of which also writes
 * back to that cache. On each frame onDraw picks the ambient, round or square face; the two
 * interactive faces size their paints once from the bounds, build a FaceData snapshot, compute
 * positions into shared fields and then draw. In interactive mode a weakly referenced Handler
 * redraws every 100 ms, while onTimeTick redraws and re-requests stale data.
 */
package com.renmerel.shuduwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.DynamicLayout;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.renmerel.shuduwear.event.ShuduUpdatedEvent;
import com.renmerel.shuduwear.event.WeatherUpdatedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 表盘程序Service
 *
 */
public class ShuduWatchFace extends CanvasWatchFaceService {

    private static final Typeface sansSerifTypeface = Typeface.create(Typeface.SANS_SERIF,
            Typeface.NORMAL);

    /**
     * Loaded from the assets in onCreate before createPaints runs, because createPaint copies it
     * into every paint it builds.
     */
    private Typeface robotoTypeface;

    /**
     * Set by the engine's onApplyWindowInsets and read by onDraw; while it is still false, the
     * interactive face is drawn square.
     */
    private boolean isRound;

    @Override
    public WatchFaceEngine onCreateEngine() {
        // Each engine registers itself with EventBus in its onCreate and unregisters in its
        // onDestroy.
        return new WatchFaceEngine();
    }

    /**
     * 整个应用全局使用的表盘Engine
     * Public, as EventBus invokes its subscriber methods by reflection (a JVM refuses that on a non-public class).
     */
    public class WatchFaceEngine extends Engine {

        /**
         * Created in onCreate; the time-zone receiver and onVisibilityChanged reset its zone, and
         * buildFaceData sets it to the current time on every frame.
         */
        Calendar calendar;

        // 时:分 时间绘制
        Paint hourPaint;
        Paint colonPaint;
        Paint minutePaint;

        Paint backgroundPaint;
        Paint shadowPaint;

        /// text related
        // 天气和日期
        Paint weatherPaint;
        // 标题
        Paint titlePaint;
        /**
         * A TextPaint because contentLayout needs one; it is built without robotoTypeface, so the
         * body text uses the default typeface.
         */
        TextPaint contentPaint;
        /**
         * Stays null until the first layoutSquareText or layoutRoundText call, which builds it
         * once over contentBuffer; later calls reuse it and only move it through layoutX and
         * layoutY.
         */
        DynamicLayout contentLayout;

        Paint ambientTimePaint;
        Paint ambientWeatherPaint;

        /**
         * The handler holds the engine only weakly, so pending tick messages do not keep a
         * destroyed engine alive.
         */
        final Handler updateHandler = new UpdateHandler( this );
        boolean lowBitAmbient;

        // 时间发生改变接收者，接收时区改变，或者语言改变
        boolean timeZoneRegistered = false;
        /**
         * The text that contentLayout renders; the draw methods clear it and append the current
         * body on each frame so the layout reflows to the new text before it is drawn.
         */
        Editable contentBuffer = new SpannableStringBuilder();

        /**
         * Builds an anti-aliased paint in the given color with robotoTypeface, so it must be
         * called after the font is loaded.
         */
        private Paint createPaint( int color ) {
            Paint paint = new Paint();
            paint.setColor( color );
            paint.setTypeface( robotoTypeface );
            paint.setAntiAlias( true );
            return paint;
        }

        /**
         * Registered only while the face is visible, for time-zone and locale changes; it points
         * the shared calendar at the new default zone and asks for a redraw.
         */
        final BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive( Context context, Intent intent ) {
                calendar.setTimeZone( TimeZone.getDefault() );
                invalidate();
            }
        };

        /**
         * Chooses the ambient face in onDraw; it is kept apart from isInAmbientMode(), which
         * onDraw uses only to pick the background.
         */
        private boolean ambientMode = false;

        /**
         * Stores the new mode, redraws, and restarts or stops the 100 ms timer, because
         * isInteractive() depends on the ambient state.
         */
        @Override
        public void onAmbientModeChanged( boolean inAmbientMode ) {
            super.onAmbientModeChanged( inAmbientMode );

            ambientMode = inAmbientMode;

            invalidate();

            // Whether the timer should be running depends on whether we're in ambient mode (as
            // well as whether we're visible), so we may need to start or stop the timer
            scheduleUpdate();
        }

        /**
         * The only message what-code that UpdateHandler acts on; any other code is ignored.
         */
        private static final int MSG_UPDATE_TIME = 100;

        /**
         * The interactive redraw period; it is short so that the colon alpha, which follows the
         * milliseconds of the current second, looks like a smooth fade.
         */
        long updateIntervalMs = 100L;

        /**
         * Insets tell whether the screen is round; that choice is made again on every onDraw.
         */
        @Override
        public void onApplyWindowInsets( WindowInsets insets ) {
            super.onApplyWindowInsets( insets );

            // Find out if we're dealing with a round watch
            isRound = insets.isRound();
        }

        /**
         * Order matters here: the default texts are set before loadCachedData can replace them,
         * the font is loaded before createPaints, and EventBus registration comes before the
         * requests so that their replies can reach this engine.
         */
        @Override
        public void onCreate( SurfaceHolder holder ) {
            AppLog.log( "onCreate" );
            super.onCreate( holder );
            weatherText = getString( com.renmerel.android.R.string.watch_face_no_weather_data );
            titleText = getString( com.renmerel.android.R.string.watch_face_no_shudu_title_data );
            contentText = getString( com.renmerel.android.R.string.watch_face_no_shudu_content_data );

            setWatchFaceStyle(
                new WatchFaceStyle.Builder( ShuduWatchFace.this )
                    .setCardPeekMode( WatchFaceStyle.PEEK_MODE_SHORT )
                    .setBackgroundVisibility( WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE )
                    .setShowSystemUiTime( false )
                    .setAcceptsTapEvents( true )
                    .build() );

            // load font
            robotoTypeface = Typeface.createFromAsset( getAssets(), "Roboto-Light.ttf" );

            calendar = Calendar.getInstance();
            // create paint objects.
            createPaints();
            EventBus.getDefault().register( WatchFaceEngine.this );

            // try loading cached data
            loadCachedData();

            // request content
            requestWeather();
            requestShudu();
        }

        /**
         * Pending ticks are removed first so that no handleTick runs after teardown, and
         * unregistering stops event delivery to this engine.
         */
        @Override
        public void onDestroy() {
            updateHandler.removeMessages( MSG_UPDATE_TIME );
            EventBus.getDefault().unregister( WatchFaceEngine.this );
            super.onDestroy();
        }

        /**
         * Called from onTimeTick; the two stamps start at engine construction, so the first
         * periodic refresh comes 6 h (21,600,000 ms) or 1 h (3,600,000 ms) after creation, on top
         * of the requests onCreate makes at once.
         */
        private void refreshStaleData() {

            // refresh shudu
            if ( System.currentTimeMillis() - lastShuduRequestTime > 6L * 60L * 60L * 1000L ) {
                requestShudu();
                lastShuduRequestTime = System.currentTimeMillis();
            }

            // refresh weather every one hour.
            if ( System.currentTimeMillis() - lastWeatherRequestTime > 60L * 60L * 1000L ) {
                requestWeather();
                lastWeatherRequestTime = System.currentTimeMillis();
            }
        }

        /**
         * The draw methods translate the canvas to place the body text, so save and restore keep
         * that shift from leaking into the next frame.
         */
        @Override
        public void onDraw( Canvas canvas, Rect rect ) {
            canvas.save();

            if ( isInAmbientMode() ) {
                canvas.drawColor( Color.BLACK );
            } else {
                canvas.drawRect( 0, 0,
                    rect.width(), rect.height(), backgroundPaint );
            }

            if ( ambientMode ) {
                drawAmbientFace( canvas, rect );
            } else {
                if ( isRound ) {
                    drawRoundFace( canvas, rect );
                } else {
                    drawSquareFace( canvas, rect );
                }
            }

            canvas.restore();
        }

        /**
         * Called once from onCreate; text sizes are set later by computeSquareSizes,
         * computeRoundSizes or drawAmbientFace. Both ambient paints take the weather color.
         */
        private void createPaints() {

            Resources resources = ShuduWatchFace.this.getResources();

            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias( true );
            backgroundPaint.setColor( resources.getColor( com.renmerel.android.R.color.back ) );

            shadowPaint = new Paint();
            shadowPaint.setAntiAlias( true );
            shadowPaint.setColor( resources.getColor( com.renmerel.android.R.color.shadow ) );

            hourPaint = createPaint( resources.getColor( com.renmerel.android.R.color.time_hour ) );
            minutePaint = createPaint( resources.getColor( com.renmerel.android.R.color.time_minutes ) );

            weatherPaint = createPaint( resources
                .getColor( com.renmerel.android.R.color.weather ) );

            titlePaint = createPaint( resources.getColor( com.renmerel.android.R.color.title ) );

            colonPaint = createPaint( resources.getColor( com.renmerel.android.R.color.colon_dark ) );

            contentPaint = new TextPaint();
            contentPaint.setAntiAlias( true );
            contentPaint.setColor( resources
                .getColor( com.renmerel.android.R.color.content ) );

            ambientWeatherPaint = createPaint( resources
                .getColor( com.renmerel.android.R.color.weather ) );

            ambientTimePaint = createPaint( resources
                .getColor( com.renmerel.android.R.color.weather ) );
        }

        /**
         * Stores the low-bit ambient flag the system reports, defaulting to false when it is
         * absent.
         */
        @Override
        public void onPropertiesChanged( Bundle properties ) {
            super.onPropertiesChanged( properties );
            lowBitAmbient = properties.getBoolean( PROPERTY_LOW_BIT_AMBIENT, false );
        }

        /**
         * Screen positions written by layoutSquareText or layoutRoundText on every frame and read
         * by the matching draw method right after; the x values are left edges and the y values
         * are text baselines.
         */
        int layoutX;
        int layoutY;

        int hourX;
        int hourY;

        int minuteX;
        int minuteY;

        int colonX;
        int colonY;

        int weatherX;
        int weatherY;

        int titleX;
        int titleY;

        /**
         * Pixel sizes derived from the bounds; timeTextSize also serves as the mark that sizes
         * have been computed, since it stays 0 until then.
         */
        int timeTextSize;
        int weatherTextSize;
        int titleTextSize;
        int contentTextSize;

        int topPadding;
        int bottomPadding;
        int sideMargin;

        /// ------------- 正方形手表表盘样式计算大小数据
        private float topPaddingRatio = 0.100f;
        /**
         * Square ratios are multiplied by the height, except sideMarginRatio, which uses the
         * width. On a 320×320 face: topPadding 32, bottomPadding 134, sideMargin 14, time 80,
         * weather 16, title 27, content 24.
         */
        private float timeTextSizeRatio = 0.25f;
        private float weatherTextSizeRatio = 0.05f;
        private float titleTextSizeRatio = 0.086f;
        private float contentTextSizeRatio = 0.075f;
        private float bottomPaddingRatio = 0.42f;
        private float sideMarginRatio = 0.045f;
        /// ------------- 正方形手表表盘样式计算大小数据


        /// ------------- 圆形手表表盘样式计算大小数据
        private float roundTopPaddingRatio = 0.100f;
        /**
         * Round text ratios are multiplied by the width. The two circle ratios are multiplied by
         * half the height and place the bottom shadow circle.
         */
        private float roundTimeTextSizeRatio = 0.23f;
        private float roundWeatherTextSizeRatio = 0.05f;
        private float roundTitleTextSizeRatio = 0.067f;
        private float roundContentTextSizeRatio = 0.05f;
        private float roundChordRatio = 0.142f;
        private float circleRadiusRatio = 2.73f;
        private float circleCenterRatio = 3.8125f;
        /// ------------- 圆形手表表盘样式计算大小数据


        /// ------------- AmbientFace样式计算大小数据
        private float ambientTimeTextSizeRatio = 0.23f;
        /**
         * Ambient ratios are multiplied by the height each time the ambient face is drawn; for a
         * height of 320, the time is 73 px on baseline 172 and the date line is 16 px on baseline
         * 206.
         */
        private float ambientWeatherTextSizeRatio = 0.05f;
        private float ambientTimeYRatio = 0.5375f;
        private float ambientWeatherYRatio = 0.6458f;
        /// ------------- AmbientFace样式计算大小数据


        private void computeSquareSizes( Rect bounds ) {
            // Casting to int truncates, so 0.42 × 320 = 134.4 gives a bottomPadding of 134; this
            // method runs only while timeTextSize is 0, so once set, the sizes are not recomputed
            // for new bounds.
            int width = bounds.width();
            int height = bounds.height();

            // 界面上顶部间距
            topPadding = (int) (topPaddingRatio * height);
            // 底部Cell距离底部间距
            bottomPadding = (int) (bottomPaddingRatio * height);
            // 左右边距
            sideMargin = (int) (width * sideMarginRatio);
            // 时间大小
            timeTextSize = (int) (height * timeTextSizeRatio);
            // 天气大小
            weatherTextSize = (int) (height * weatherTextSizeRatio);
            // 标题大小
            titleTextSize = (int) (height * titleTextSizeRatio);
            // 数独大小
            contentTextSize = (int) (height * contentTextSizeRatio);

            hourPaint.setTextSize( timeTextSize );
            minutePaint.setTextSize( timeTextSize );
            colonPaint.setTextSize( timeTextSize );
            weatherPaint.setTextSize( weatherTextSize );
            titlePaint.setTextSize( titleTextSize );
            contentPaint.setTextSize( contentTextSize );
        }

        /**
         * A single private preference file shared by loadCachedData and saveCachedData.
         */
        private static final String WATCH_FACE_PREF_NAME = "watch_face_cache";

        /**
         * A null or empty cached value leaves the default text from onCreate in place; the weather
         * line is rebuilt only when both the description and the temperature are present, in the
         * same "desc temp°" form that weatherUpdated produces.
         */
        private void loadCachedData() {
            CacheData cacheData = new CacheData();

            SharedPreferences sp = getSharedPreferences( WATCH_FACE_PREF_NAME,
                Context.MODE_PRIVATE );

            cacheData.weatherDesc = sp.getString( "weather_desc", null );
            cacheData.temperature = sp.getString( "temperature", null );
            cacheData.title = sp.getString( "title", null );
            cacheData.content = sp.getString( "content", null );

            if ( !TextUtils.isEmpty( cacheData.weatherDesc )
                    && !TextUtils.isEmpty( cacheData.temperature ) ) {
                weatherText = cacheData.weatherDesc + " " + cacheData.temperature + "°";
            }

            if ( !TextUtils.isEmpty( cacheData.title ) ) {
                titleText = cacheData.title;
            }

            if ( !TextUtils.isEmpty( cacheData.content ) ) {
                contentText = cacheData.content;
            }

            invalidate();
        }

        /**
         * Only non-empty fields are written, so a weather save keeps the cached title and content,
         * and a shudu save keeps the cached weather. commit writes synchronously on the calling
         * thread, which for the event handlers is the main thread.
         */
        private void saveCachedData( CacheData cacheData ) {

            SharedPreferences.Editor editor = getSharedPreferences( WATCH_FACE_PREF_NAME,
                Context.MODE_PRIVATE ).edit();

            if ( !TextUtils.isEmpty( cacheData.weatherDesc ) ) {
                editor.putString( "weather_desc", cacheData.weatherDesc );
            }

            if ( !TextUtils.isEmpty( cacheData.temperature ) ) {
                editor.putString( "temperature", cacheData.temperature );
            }

            if ( !TextUtils.isEmpty( cacheData.title ) ) {
                editor.putString( "title", cacheData.title );
            }

            if ( !TextUtils.isEmpty( cacheData.content ) ) {
                editor.putString( "content", cacheData.content );
            }

            editor.commit();
        }

        /**
         * On a 320×320 face: colonY = 32 + 80 = 112; weatherY = (int)((320−134−32−80−16) × 0.3) +
         * 128 = 17 + 128 = 145; titleY = (int)(186 + 27 × 1.625) = 229; layoutY = (int)(229 + 18)
         * = 247.
         */
        private void layoutSquareText( FaceData faceData, Rect bounds ) {

            int width = bounds.width();
            int height = bounds.height();

            colonPaint.getTextBounds( ":", 0, ":".length(), textBounds );
            colonX = ( width - textBounds.width() ) / 2;
            colonY = topPadding + timeTextSize;

            hourPaint.getTextBounds( faceData.hourText, 0, faceData.hourText.length(), textBounds );
            // The hour is right-aligned against the centre, with a gap of 0.2 × timeTextSize (16
            // px at size 80); the minute starts the same distance to the right of the centre.
            hourX = (int) ( width / 2 - textBounds.width() - timeTextSize * 0.2 );
            hourY = topPadding + timeTextSize;

            minutePaint.getTextBounds( faceData.minuteText, 0, faceData.minuteText.length(),
                textBounds );
            minuteX = (int) ( width / 2 + timeTextSize * 0.2 );
            minuteY = topPadding + timeTextSize;

            weatherPaint.getTextBounds( faceData.dateLine, 0, faceData.dateLine.length(), textBounds );
            weatherX = ( width - textBounds.width() ) / 2;
            weatherY = (int) ( ( height - bottomPadding - topPadding - timeTextSize
                - weatherTextSize ) * 0.3 ) + topPadding + timeTextSize + weatherTextSize;

            titleX = sideMargin;
            titleY = (int) ( height - bottomPadding + titleTextSize * 1.625 );

            // The body width is the full width less both side margins (292 px at 320 wide), fixed
            // at the time the layout is first built.
            if ( contentLayout == null ) {

                contentLayout = new EllipsizedTextLayout(
                    contentBuffer, contentBuffer,
                    contentPaint, width - sideMargin * 2,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, false, TextUtils.TruncateAt.END, (int) ( contentTextSize * 1.5 ) );
            }

            layoutX = sideMargin;
            layoutY = (int) ( titleY + 0.75 * contentTextSize );
        }

        /**
         * Expects layoutSquareText to have run for the same frame, since it reads the positions
         * and contentLayout that call sets.
         */
        private void drawSquareContent(
            Canvas canvas,
            FaceData faceData,
            Rect bounds ) {

            int width = bounds.width();
            int height = bounds.height();

            // 画背景阴影
            canvas.drawRect( 0, height - bottomPadding, width, height, shadowPaint );

            // 画：时
            canvas.drawText( faceData.hourText, hourX, hourY, hourPaint );

            // 画“：”
            double interval = ( System.currentTimeMillis() % 1000L / 1000.0f );
            colonPaint.setAlpha( (int) ( 255.0 - 189.0 * interval ) );
            canvas.drawText( ":", colonX, colonY, colonPaint );

            // 画：分
            canvas.drawText( faceData.minuteText, minuteX, minuteY, minutePaint );

            // draw weather and day info
            canvas.drawText( faceData.dateLine, weatherX, weatherY, weatherPaint );

            // draw title
            canvas.drawText( faceData.titleText, titleX, titleY, titlePaint );

            // draw content
            contentBuffer.clear();
            contentBuffer.append( faceData.contentText );

            // draw paragraph
            canvas.translate( layoutX, layoutY );
            contentLayout.draw( canvas );
        }

        /**
         * Sizes are computed once, then the snapshot, layout and drawing steps run on every frame
         * in that order, because each step reads what the one before it wrote.
         */
        private void drawSquareFace( Canvas canvas, Rect bounds ) {

            if ( timeTextSize == 0 ) {
                computeSquareSizes( bounds );
            }

            FaceData faceData = buildFaceData();

            layoutSquareText( faceData, bounds );

            drawSquareContent( canvas, faceData, bounds );
        }

        /**
         * Only the width is used; on a 320-wide face: topPadding 32, time 73, weather 16, title
         * 21, content 16. sideMargin is not set here and keeps whatever value computeSquareSizes
         * gave it, or 0.
         */
        private void computeRoundSizes( Rect bounds ) {
            int width = bounds.width();

            // 界面上顶部间距
            topPadding = (int) ( width * roundTopPaddingRatio );
            // 时间大小
            timeTextSize = (int) ( width * roundTimeTextSizeRatio );
            // 天气大小
            weatherTextSize = (int) ( width * roundWeatherTextSizeRatio );
            // 标题大小
            titleTextSize = (int) ( width * roundTitleTextSizeRatio );
            // 数独大小
            contentTextSize = (int) ( width * roundContentTextSizeRatio );

            hourPaint.setTextSize( timeTextSize );
            minutePaint.setTextSize( timeTextSize );
            colonPaint.setTextSize( timeTextSize );
            weatherPaint.setTextSize( weatherTextSize );
            titlePaint.setTextSize( titleTextSize );
            contentPaint.setTextSize( contentTextSize );
        }

        /**
         * The hour and minute sit on the colon's baseline, with a gap of 0.23 × timeTextSize on
         * each side of the centre.
         */
        private void layoutRoundText( FaceData faceData, Rect bounds ) {
            int width = bounds.width();
            int radius = bounds.width() / 2;

            colonPaint.getTextBounds( ":", 0, ":".length(), textBounds );
            colonX = ( width - textBounds.width() ) / 2;
            colonY = topPadding + timeTextSize + sideMargin;

            hourPaint.getTextBounds( faceData.hourText, 0, faceData.hourText.length(), textBounds );
            hourX = (int) ( radius - textBounds.width() - timeTextSize * 0.23 );
            hourY = colonY;

            minutePaint.getTextBounds( faceData.minuteText, 0, faceData.minuteText.length(),
                textBounds );
            minuteX = (int) ( radius + timeTextSize * 0.23 );
            minuteY = colonY;

            weatherPaint.getTextBounds( faceData.dateLine, 0, faceData.dateLine.length(), textBounds );
            weatherX = ( width - textBounds.width() ) / 2;
            weatherY = (int) ( colonY + sideMargin + weatherTextSize + width * 0.05 );

            // half width of the chord the content sits on
            int layoutWidth = (int) ( Math
                .sqrt( Math.pow( radius, 2.0 ) - Math
                    .pow( radius - width * roundChordRatio, 2.0 ) ) );

            layoutX = radius - layoutWidth;
            layoutY = (int) ( width - width * roundChordRatio - 2.5 * contentTextSize );

            if ( contentLayout == null ) {
                // Built once over contentBuffer with the full chord width, 2 times
                // layoutWidth. A later resize does not rebuild it.
                contentLayout = new EllipsizedTextLayout(
                    contentBuffer, contentBuffer,
                    contentPaint, layoutWidth * 2,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, false, TextUtils.TruncateAt.END, (int) ( contentTextSize * 1.5 ) );
            }

            // The title starts at the same x as the body and sits 0.035 × width above it; at width
            // 320 that is (int)(234 − 11.2) = 222.
            titleX = layoutX;
            titleY = (int) ( layoutY - width * 0.035 );
        }

        /**
         * Expects layoutRoundText to have run for the same frame.
         */
        private void drawRoundContent( Canvas canvas, FaceData faceData, Rect bounds ) {

            int width = bounds.width();
            int radius = bounds.height() / 2;

            // 画背景阴影
            canvas.drawCircle(
                width / 2, (int) ( radius * circleCenterRatio ), radius * circleRadiusRatio,
                shadowPaint );

            // 画：时
            canvas.drawText( faceData.hourText, hourX, hourY, hourPaint );

            // 画“：”
            double interval = ( System.currentTimeMillis() % 1000L / 1000.0f );
            colonPaint.setAlpha( (int) ( 255.0 - 189.0 * interval ) );
            canvas.drawText( ":", colonX, colonY, colonPaint );

            // 画：分
            canvas.drawText( faceData.minuteText, minuteX, minuteY, minutePaint );

            // draw weather and day info
            canvas.drawText( faceData.dateLine, weatherX, weatherY, weatherPaint );

            // draw title
            canvas.drawText( faceData.titleText, titleX, titleY, titlePaint );

            // draw content
            contentBuffer.clear();
            contentBuffer.append( faceData.contentText );

            // draw paragraph
            canvas.translate( layoutX, layoutY );
            contentLayout.draw( canvas );
        }

        /**
         * Follows the same once-sized, per-frame snapshot, layout and draw sequence as
         * drawSquareFace.
         */
        private void drawRoundFace( Canvas canvas, Rect bounds ) {

            if ( timeTextSize == 0 ) {
                computeRoundSizes( bounds );
            }

            FaceData faceData = buildFaceData();

            layoutRoundText( faceData, bounds );

            drawRoundContent( canvas, faceData, bounds );
        }

        /**
         * The flag keeps a second registerReceiver call from happening when the face becomes
         * visible again.
         */
        private void registerTimeReceiver() {
            if ( !timeZoneRegistered ) {
                timeZoneRegistered = true;
                IntentFilter filter = new IntentFilter( Intent.ACTION_TIMEZONE_CHANGED );
                filter.addAction( Intent.ACTION_LOCALE_CHANGED );
                ShuduWatchFace.this.registerReceiver( timeZoneReceiver, filter );
            }
        }

        /**
         * The flag keeps unregisterReceiver from running when no registration is active.
         */
        private void unregisterTimeReceiver() {
            if ( timeZoneRegistered ) {
                timeZoneRegistered = false;
                ShuduWatchFace.this.unregisterReceiver( timeZoneReceiver );
            }
        }

        /**
         * Holds "description temperature°"; it starts as an empty string until onCreate loads the
         * default from resources.
         */
        private String weatherText = "";

        /**
         * Recomputes its sizes from the height on every call and draws only "HH:MM" and the date
         * line, each centred horizontally by measuring its own text bounds.
         */
        private void drawAmbientFace( Canvas canvas, Rect bounds ) {

            int width = bounds.width();
            int height = bounds.height();

            int ambientTimeTextSize = (int) ( height * ambientTimeTextSizeRatio );
            ambientTimePaint.setTextSize( ambientTimeTextSize );

            int ambientWeatherTextSize = (int) ( height * ambientWeatherTextSizeRatio );
            // Ambient mode has its own paint, so the interactive faces keep their size.
            ambientWeatherPaint.setTextSize( ambientWeatherTextSize );

            int ambientWeatherY = (int) ( ambientWeatherYRatio * height );
            int ambientTimeY = (int) ( height * ambientTimeYRatio );

            FaceData faceData = buildFaceData();

            String timeText = faceData.hourText + ":" + faceData.minuteText;

            ambientTimePaint.getTextBounds( timeText, 0, timeText.length(), textBounds );
            int x = ( width - textBounds.width() ) / 2;

            canvas.drawText( timeText, x, ambientTimeY, ambientTimePaint );

            ambientWeatherPaint.getTextBounds(
                faceData.dateLine, 0,
                faceData.dateLine.length(), textBounds );

            x = ( width - textBounds.width() ) / 2;

            canvas.drawText( faceData.dateLine, x, ambientWeatherY, ambientWeatherPaint );
        }

        /**
         * "EE" gives the short day-of-week name; buildFaceData points it at the engine calendar
         * and its zone before each format.
         */
        SimpleDateFormat dayFormatter = new SimpleDateFormat( "EE" );

        /**
         * A scratch rectangle reused by every measurement on the draw thread, so each value must
         * be read before the next getTextBounds call overwrites it.
         */
        Rect textBounds = new Rect();

        /**
         * Replaced by cached or event text; the draw methods read it through the FaceData
         * snapshot.
         */
        String titleText = "";
        String contentText = "";

        /**
         * Starts at construction time so that refreshStaleData waits a full interval after the
         * requests made in onCreate.
         */
        long lastShuduRequestTime = System.currentTimeMillis();
        long lastWeatherRequestTime = System.currentTimeMillis();

        /**
         * Starts/stops the {@link #updateHandler} timer based on the state of the watch face.
         */
        private void scheduleUpdate() {
            // Removing first ensures that at most one tick chain runs; the immediate message
            // starts handleTick, which then reschedules itself.
            updateHandler.removeMessages( MSG_UPDATE_TIME );

            // Schedule a new update if we're visible in interactive mode (background mode still
            // gets time
            // tick updates).
            if ( isInteractive() ) {
                updateHandler.sendEmptyMessage( MSG_UPDATE_TIME );
            }
        }

        /**
         * The timer runs only when the face is visible and not in ambient mode; otherwise only
         * onTimeTick drives redraws.
         */
        private boolean isInteractive() {
            return isVisible() && !isInAmbientMode();
        }

        private void handleTick() {
            invalidate();

            if ( isInteractive() ) {
                long timeMs = System.currentTimeMillis();
                // The delay lands the next tick on a 100 ms boundary: at a time ending in 1234 ms
                // it is 100 − 34 = 66 ms.
                long delayMs = updateIntervalMs - ( timeMs % updateIntervalMs );
                updateHandler.sendEmptyMessageDelayed( MSG_UPDATE_TIME, delayMs );
            }
        }

        /**
         * A system callback that also runs in ambient mode, so the stale-data check here still
         * happens when the 100 ms timer is off.
         */
        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();

            refreshStaleData();
        }

        /**
         * Only a completed tap opens MainActivity; NEW_TASK is needed because the start comes from
         * a service context, not an activity.
         */
        @Override
        public void onTapCommand( int tapType, int x, int y, long eventTime ) {
            switch ( tapType ) {
                case TAP_TYPE_TAP:
                    Intent intent = new Intent( ShuduWatchFace.this, MainActivity.class );
                    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    startActivity( intent );
                    break;
            }
        }

        /**
         * Becoming visible registers the receiver and refreshes the calendar zone, which may have
         * changed while hidden; becoming hidden unregisters it. Both cases then re-evaluate the
         * timer.
         */
        @Override
        public void onVisibilityChanged( boolean visible ) {
            super.onVisibilityChanged( visible );

            if ( visible ) {
                registerTimeReceiver();

                // Update time zone in case it changed while we weren't visible.
                calendar.setTimeZone( TimeZone.getDefault() );

                invalidate();
            } else {
                unregisterTimeReceiver();
            }

            // Whether the timer should be running depends on whether we're visible (as well as
            // whether we're in ambient mode), so we may need to start or stop the timer
            scheduleUpdate();
        }

        /**
         * Runs on the main thread. An event whose number or content is empty changes nothing; a
         * null suffix becomes "", so number "12" gives the title "12 ".
         */
        @Subscribe( threadMode = ThreadMode.MAIN )
        public void shuduUpdated( ShuduUpdatedEvent e ) {
            AppLog.log( "shuduUpdated" );

            if ( e.shudu == null ) {
                return;
            }

            if ( TextUtils.isEmpty( e.shudu.getNumber() ) || TextUtils.isEmpty( e.shudu.getContent() ) ) {
                return;
            }

            String suffix = e.shudu.getSuffix() == null ? "" : e.shudu.getSuffix();

            titleText = e.shudu.getNumber() + " " + suffix;

            contentText = e.shudu.getContent();

            invalidate();

            // Only title and content are set, so saveCachedData leaves the cached weather keys as
            // they are.
            CacheData cacheData = new CacheData();
            cacheData.title = titleText;
            cacheData.content = contentText;

            saveCachedData( cacheData );
        }

        /**
         * Runs on the main thread; an empty description or temperature leaves the current weather
         * text and the cache unchanged.
         */
        @Subscribe( threadMode = ThreadMode.MAIN )
        public void weatherUpdated( WeatherUpdatedEvent e ) {
            AppLog.log( "weatherUpdated" );

            if ( e == null ) {
                return;
            }

            if ( TextUtils.isEmpty( e.weather.getWeatherInfo() ) || TextUtils
                .isEmpty( e.weather.getTemperature() ) ) {
                return;
            }

            weatherText = e.weather.getWeatherInfo() + " " + e.weather.getTemperature() + "°";
            invalidate();

            CacheData cacheData = new CacheData();
            cacheData.weatherDesc = e.weather.getWeatherInfo();
            cacheData.temperature = e.weather.getTemperature();
            saveCachedData( cacheData );
        }

        /**
         * Builds a fresh per-frame snapshot: the hour and minute are zero-padded to two digits (7
         * gives "07"), and the date line joins the weather text, three spaces, the short day name
         * and the day of the month.
         */
        private FaceData buildFaceData() {
            FaceData faceData = new FaceData();
            calendar.setTimeInMillis( System.currentTimeMillis() );
            int hour = calendar.get( Calendar.HOUR_OF_DAY );
            if ( hour < 10 ) {
                faceData.hourText = "0" + hour;
            } else {
                faceData.hourText = "" + hour;
            }

            int minute = calendar.get( Calendar.MINUTE );
            if ( minute < 10 ) {
                faceData.minuteText = "0" + minute;
            } else {
                faceData.minuteText = "" + minute;
            }

            // query for title and content

            faceData.titleText = titleText;
            faceData.contentText = contentText;

            Date date = new Date();
            dayFormatter.setCalendar( calendar );
            dayFormatter.setTimeZone( calendar.getTimeZone() );

            faceData.dateLine = weatherText + "   " + dayFormatter.format( date ) + " "
                    + calendar.get( Calendar.DAY_OF_MONTH );

            return faceData;
        }

    }

    /**
     * Hands the request path to ShuduMessageSendService under the "request_path" extra; the reply
     * comes back through the EventBus handlers.
     */
    private void sendRequest( String path ) {
        Intent intent = new Intent( this, ShuduMessageSendService.class );
        intent.putExtra( "request_path", path );
        startService( intent );
    }

    public void requestShudu() {
        sendRequest( "/request-shudu" );
    }

    public void requestWeather() {
        sendRequest( "/request-weather" );
    }

    /**
     * A static class with a weak reference, so queued messages do not hold the engine; once the
     * engine has been collected, messages are dropped.
     */
    private static class UpdateHandler extends Handler {
        private final WeakReference<WatchFaceEngine> engineRef;

        public UpdateHandler( WatchFaceEngine engine ) {
            engineRef = new WeakReference<>( engine );
        }

        @Override
        public void handleMessage( Message message ) {
            WatchFaceEngine engine = engineRef.get();
            if ( engine != null ) {
                switch ( message.what ) {
                    case WatchFaceEngine.MSG_UPDATE_TIME:
                        engine.handleTick();
                        break;
                }
            }
        }
    }

    /**
     * One frame's worth of text, built by buildFaceData and read by the layout and draw methods.
     */
    class FaceData {
        public String hourText;
        public String minuteText;
        public String dateLine;
        public String titleText;
        public String contentText;
    }

    /**
     * Values to persist; a null or empty field means "leave that key unchanged" in saveCachedData.
     */
    class CacheData {
        public String weatherDesc;
        public String temperature;
        public String title;
        public String content;
    }
}
