/*
 * Builds the about screen once per view creation. It sets the activity title, shows the build's
 * version name and wires a share button that sends a fixed recommendation text through the system
 * chooser. It also turns a support notice with an embedded mail link into tappable text, and the
 * fragment keeps no state of its own.
 */
package ru.lorretia.discounts.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.appmetrica.analytics.AppMetrica;

import ru.lorretia.discounts.BuildConfig;
import ru.lorretia.discounts.R;

public class AboutFragment extends Fragment {

    public AboutFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        // The title is set only while attached to an activity; detached, the view is still built
        // and returned.
        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.about));
        }

        TextView appVersionText = rootView.findViewById(R.id.appVersion);
        Button shareAppButton = rootView.findViewById(R.id.shareAppButton);

        // The version shown is BuildConfig's and is not read from package info.
        appVersionText.setText("Версия приложения: " + BuildConfig.VERSION_NAME);

        // Each tap builds a fresh ACTION_SEND intent, and a null chooser title leaves the heading
        // to the system. startActivity returns at once, so appShared is reported whether or not
        // the user completes the share.
        shareAppButton.setOnClickListener(v->{
            String subject = "Рекомендую скачать приложение: https://play.google.com/store/apps/details?id=ru.lorretia.discounts \n\nВ нем можно найти множество купонов и акций популярных магазинов!";
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, subject);
            intent.setType("text/html");
            startActivity(Intent.createChooser(intent, null));
            AppMetrica.reportEvent("appShared");
        });

        TextView sendEmailText = rootView.findViewById(R.id.sendEmailText);
        // FROM_HTML_MODE_COMPACT turns the anchor into a URL span whose mailto target carries a
        // preset subject.
        sendEmailText.setText(Html.fromHtml("Если вы хотите разместить свои промокоды в нашем приложении или вы столкнулись с проблемами в работе приложения вы можете нап" +
                "иcать нам на <a href='mailto:support@mail.example?subject=Обращение по поводу приложения купоны и скидки'>электронную почту</a>", Html.FROM_HTML_MODE_COMPACT));
        // Without LinkMovementMethod the span would be drawn as a link but would ignore taps.
        sendEmailText.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }


}
