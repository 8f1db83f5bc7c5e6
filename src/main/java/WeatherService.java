/*
 * An IntentService whose worker thread is named "weather service"; each started intent is handed
 * to onHandleIntent on that thread.
 */
import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

public class WeatherService extends IntentService {
    public WeatherService() {
        super("weather service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

    }
}
