/*
 * Loads the super-premium prediction history from a web service and shows it in a list.
 * onActivityCreated looks up the ListView, checks connectivity and, if online, posts a one-field
 * form with OkHttp. The response is parsed on OkHttp's background thread into a flat list of six
 * strings per tip, wrapped in a kind-2 SportListAdapter and attached to the list on the UI thread.
 * Network and JSON errors end in a toast.
 */
package app.tips;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.strings.EncodedStrings;

import com.mivemex.winninggangfootballbettingtips.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//süper tahminlerin bulunduğu listeyi içeren bir fragment
//listView ve SportListAdapter kullanılıyor
public class SuperHistoryFragment extends Fragment {

    /**
     * Set in onActivityCreated from the activity's view tree before any fetch starts, so the
     * UI-thread callback in parseTipsJson can use it.
     */
    private ListView listView;
    private SportListAdapter adapter;

    public SuperHistoryFragment() {

    }

    private boolean isNetworkAvailable() {

        // Asks the activity's ConnectivityManager for the active network; no network, or one that
        // is neither connected nor connecting, counts as offline.
        ConnectivityManager manager= (ConnectivityManager) getActivity().getSystemService(EncodedStrings.decode(-52029761698144L));
        NetworkInfo networkInfo= manager.getActiveNetworkInfo();

        boolean isAvailable=false;

        if (networkInfo!=null && networkInfo.isConnectedOrConnecting()){
            isAvailable=true;
        }


        return isAvailable;
    }

    private void parseTipsJson(String jsonResult) {

        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // When the top-level object has the first decoded key, nothing is built and the list
            // keeps whatever it already shows.
            if (!jsonObject.has(EncodedStrings.decode(-52343294310752L))) {

                //super tip liste dolduruluyor
                ArrayList<String> stringList = new ArrayList<String>();

                JSONArray jsonArray = jsonObject.getJSONArray(EncodedStrings.decode(-52373359081824L));
                // Each tip adds exactly six strings, in the order SportListAdapter reads them:
                // date, tournament, match, prediction, odds, sign. getString throws on a missing
                // field, which aborts the whole parse into the catch below.
                for (int i=0;i<jsonArray.length();i++){
                    jsonObject=jsonArray.getJSONObject(i);
                    stringList.add(jsonObject.getString(EncodedStrings.decode(-52394833918304L)));
                    stringList.add(jsonObject.getString(EncodedStrings.decode(-52420603722080L)));
                    stringList.add(jsonObject.getString(EncodedStrings.decode(-52437783591264L)));
                    stringList.add(jsonObject.getString(EncodedStrings.decode(-52454963460448L)));
                    stringList.add(jsonObject.getString(EncodedStrings.decode(-52485028231520L)));
                    stringList.add(jsonObject.getString(EncodedStrings.decode(-52506503068000L)));
                }

                // The adapter is built on the network thread; only notifyDataSetChanged and
                // setAdapter are moved to the UI thread.
                adapter = new SportListAdapter(getActivity(),stringList,2);

                // getActivity returns null once the fragment is detached, which can happen before
                // the response arrives; in that case the result is dropped.
                if (getActivity() != null)

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                            listView.setAdapter(adapter);
                        }
                    });
            }

        } catch (JSONException je) {
            je.printStackTrace();
            final Activity activity = getActivity();
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,EncodedStrings.decode(-51583085099360L),Toast.LENGTH_SHORT).show();
                    }
                });
        }
    }

    private void fetchTips() {

        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add(EncodedStrings.decode(-52085596272992L), EncodedStrings.decode(-52111366076768L))
                .build();

        client.newCall(new Request.Builder()
                .url(EncodedStrings.decode(-52115661044064L))
                .post(formBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                // The HTTP status is not checked: any body is read in full and parsed, and a body
                // that is not JSON ends in the JSONException toast.
                String jsonResult = httpResponse.body().string();
                parseTipsJson(jsonResult);
            }

            @Override
            public void onFailure(Call call, IOException e) {

                final Activity activity = getActivity();
                if (activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //android default bir toast gösteriliyor
                            Toast.makeText(activity,EncodedStrings.decode(-51583085099360L),Toast.LENGTH_SHORT).show();
                        }
                    });

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = getActivity().findViewById(R.id.superListView);

        // Without a network, no request is made and a different decoded message is shown.
        if (isNetworkAvailable()) {
            fetchTips();
        }
        else Toast.makeText(getActivity(),EncodedStrings.decode(-51806423398752L),Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_premium_info_super_history, container, false);
    }
}
