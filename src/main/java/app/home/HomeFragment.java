/*
 * Builds a home screen of media rows. On creation it binds the views, configures every list, and
 * fills the locally stored history and favorites. When a network is reachable it starts one
 * background download of a JSON document, which fans out into a category grid, an image slider,
 * thirteen horizontal rows, their labels and an optional promo dialog. HomeLoadTask relies on the
 * lists, views and adapters that onCreateView assigns before it calls execute. onResume reloads
 * the history and favorite stores each time the fragment returns to the foreground.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevio.hdmoviesonlinefree.R;
import com.cybevio.hdmoviesonlinefree.MainApplication;
import com.cybevio.hdmoviesonlinefree.PromoConfig;
import com.cybevio.hdmoviesonlinefree.CategoryActivity2;
import ui.message.toast.ToastHelper;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import app.database.ItemDatabase;
import app.database.MovieDatabase;
import app.movies.list.SliderAdapter;
import app.movies.list.ProgressListAdapter;
import app.movies.list.CategoryAdapter;
import app.movies.list.GridAdapter;
import app.movies.list.RankedAdapter;
import app.model.MediaItem;
import app.model.Category;
import app.util.NetworkUtils;
import app.util.SpacingItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every view, adapter and list as an instance field, because the background task's
 * completion callback fills them after onCreateView has returned.
 */
public class HomeFragment extends Fragment {
    /**
     * historyView shows locally stored history; the thirteen row views are filled only from the
     * downloaded JSON.
     */
    RecyclerView historyView, rowOneView, rowTwoView, rowThreeView, rowFourView, rowFiveView, rowSixView,rowSevenView,rowEightView,rowNineView,rowTenView,rowElevenView,rowTwelveView,rowThirteenView;
    RecyclerView categoryView, favoriteView;
    CategoryAdapter categoryAdapter;
    public ProgressListAdapter historyAdapter;
    /**
     * Twelve GridAdapter fields; the rowNineAdapter field is also used for the favorites list in
     * onCreateView and onResume, so it holds whichever adapter was assigned last.
     */
    GridAdapter rowTwoAdapter, rowFourAdapter,rowFiveAdapter,rowSixAdapter,rowSevenAdapter,rowEightAdapter,rowNineAdapter,rowOneAdapter,rowTenAdapter,rowElevenAdapter,rowTwelveAdapter,rowThirteenAdapter;
    SliderAdapter sliderAdapter;
    RankedAdapter rowThreeAdapter;
    /**
     * Both stores are opened in onCreateView and read again in onResume, so they must exist before
     * the fragment resumes.
     */
    MovieDatabase historyStore;
    ItemDatabase favoriteStore;


    NestedScrollView scrollContainer;
    ProgressBar progressBar;


    RelativeLayout mainSection,updateSection;
    public RelativeLayout historySection, favoriteSection;
    RelativeLayout rowOneSection,rowTwoSection,rowThreeSection,rowFourSection,rowFiveSection,rowSixSection,rowSevenSection,rowEightSection,rowNineSection,rowTenSection,rowElevenSection,rowTwelveSection,rowThirteenSection;


    ImageView homeImage,appLogo,iconOne,iconTwo,iconThree,iconFour,iconFive,iconSix,iconSeven,iconEight,iconNine,iconTen,iconEleven,iconTwelve,iconThirteen;

    /**
     * Static, so the value copied here in onCreateView is shared by every instance of this
     * fragment and outlives any single view.
     */
    public static String serverUrl;


    ArrayList<Category> categoryList;
    public ArrayList<MediaItem> historyList;
    ArrayList<MediaItem> sliderList;
    ArrayList<MediaItem> favoriteList;

    /**
     * These lists are created empty in onCreateView and only appended to by HomeLoadTask; nothing
     * here clears them.
     */
    ArrayList<MediaItem> rowOneList, rowTwoList, rowThreeList, rowFourList,rowFiveList,rowSixList,rowSevenList,rowEightList,rowNineList,rowTenList,rowElevenList,rowTwelveList,rowThirteenList;

   /**
    * Each categoryLabel field gets its text from one entry of the "TXTUP" array; entry k labels
    * row k+1.
    */
   TextView categoryLabelOne,categoryLabelTwo,categoryLabelThree,categoryLabelFour,categoryLabelFive,categoryLabelSix,categoryLabelSeven,categoryLabelEight,categoryLabelNine,categoryLabelTen,categoryLabelEleven,categoryLabelTwelve,categoryLabelThirteen,appNameText,installText;
    SliderView sliderView;
    /**
     * Filled from the first element of "msgs_home" and read later by PromoDialogHelper; a promoUrl
     * of "*" hides the dialog's OK button.
     */
    String promoTitle, promoMessage, promoUrl;
    TextView dialogTitle;
    TextView messageText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.jbdnartifjbc, container, false);

        // Must be assigned before the request URL is built further down, because the URL
        // concatenates this value.
        serverUrl = MainApplication.accessKey;


        // Both stores get the host activity as context, so this runs only while the fragment is
        // attached.
        historyStore = new MovieDatabase(getActivity());
        favoriteStore = new ItemDatabase(getActivity());


        mainSection = view.findViewById(R.id.fccrsgykhxt);
        scrollContainer = view.findViewById(R.id.scrollView);
        progressBar = view.findViewById(R.id.progressBar);
        LinearLayout rootLayout = view.findViewById(R.id.root_layout);


        sliderView = view.findViewById(R.id.imageSlider);
        homeImage = view.findViewById(R.id.imghome);
        updateSection = view.findViewById(R.id.updatehome);
        appLogo = view.findViewById(R.id.fvasbhepera);
        appNameText = view.findViewById(R.id.textapp);
        installText = view.findViewById(R.id.installapp);

        // The name and logo come from static PromoConfig values; Glide loads the logo image
        // asynchronously, so the view may stay empty until the download finishes.
        appNameText.setText(PromoConfig.appName);
        com.bumptech.glide.Glide.with(getActivity()).load(PromoConfig.homeImageUrl).into(appLogo);


        // Only the exact string "1" reveals the update banner, and homeUpdateStatus must be
        // non-null here because equals is called on it.
        if(PromoConfig.homeUpdateStatus.equals("1") ) {

            updateSection.setVisibility(View.VISIBLE);
        }

        // The cast picks NestedScrollView's five-argument listener type. Trace: scrolling down
        // from 0 to 12 shows the image (12 > 5); moving from 3 to 2 shows it because scrollY fell;
        // reaching 0 hides it, since that check runs last and overrides the other two. A small
        // downward move such as 0 to 4 changes nothing.
        scrollContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > 5) {
                homeImage.setVisibility(View.VISIBLE);
            }
            if (scrollY < oldScrollY) {
                homeImage.setVisibility(View.VISIBLE);
            }
            if (scrollY == 0) { homeImage.setVisibility(View.GONE);}
        });


        installText.setText(PromoConfig.homeText);


        // Opens homeUrl in whatever app handles an ACTION_VIEW intent and then hides the banner,
        // so it stays hidden until the view is created again.
        installText.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PromoConfig.homeUrl)));

            updateSection.setVisibility(View.GONE);
        });


        // The history and favorite sections are public so other code can toggle them; onResume
        // decides their visibility here.
        historySection = view.findViewById(R.id.catenol);

        favoriteSection = view.findViewById(R.id.catfavo);

        // The thirteen row sections are only ever shown, inside the parse loops, once their array
        // yields at least one item.
        rowOneSection = view.findViewById(R.id.catesatu);
        rowTwoSection = view.findViewById(R.id.catedua);
        rowThreeSection = view.findViewById(R.id.catetg);
        rowFourSection = view.findViewById(R.id.cateempat);

        rowFiveSection = view.findViewById(R.id.suryasigpikao);
        rowSixSection = view.findViewById(R.id.hokinsuymaogaom);
        rowSevenSection = view.findViewById(R.id.butunlasngauuo);
        rowEightSection = view.findViewById(R.id.catelapan);
        rowNineSection = view.findViewById(R.id.catesmbilan);
        rowTenSection = view.findViewById(R.id.catesapuluo);
        rowElevenSection = view.findViewById(R.id.catesabole);
        rowTwelveSection = view.findViewById(R.id.cateduobole);
        rowThirteenSection = view.findViewById(R.id.catetigobole);


        TextView categoryLabelNol = view.findViewById(R.id.txt_nol);
        categoryLabelOne = view.findViewById(R.id.txt_one);
        categoryLabelTwo = view.findViewById(R.id.txt_two);
        categoryLabelThree = view.findViewById(R.id.txt_three);
        categoryLabelFour = view.findViewById(R.id.txt_four);
        categoryLabelFive = view.findViewById(R.id.txt_five);
        categoryLabelSix = view.findViewById(R.id.txt_six);
        categoryLabelSeven = view.findViewById(R.id.txt_seven);
        categoryLabelEight = view.findViewById(R.id.txt_eight);
        categoryLabelNine = view.findViewById(R.id.txt_nine);
        categoryLabelTen = view.findViewById(R.id.txt_sapuluo);
        categoryLabelEleven = view.findViewById(R.id.txt_sabole);
        categoryLabelTwelve = view.findViewById(R.id.txt_duobole);
        categoryLabelThirteen = view.findViewById(R.id.txt_tigobole);


        ImageView iconZero = view.findViewById(R.id.view0);
        iconOne = view.findViewById(R.id.view1);
        iconTwo = view.findViewById(R.id.view2);
        iconThree = view.findViewById(R.id.view3);
        iconFour = view.findViewById(R.id.view4);
        iconFive = view.findViewById(R.id.view5);
        iconSix = view.findViewById(R.id.view6);
        iconSeven = view.findViewById(R.id.view7);
        iconEight = view.findViewById(R.id.view8);
        iconNine = view.findViewById(R.id.view9);
        iconTen = view.findViewById(R.id.view10);
        iconEleven = view.findViewById(R.id.view11);
        iconTwelve = view.findViewById(R.id.view12);
        iconThirteen = view.findViewById(R.id.view13);


        // The history RecyclerView is set up like the numbered rows but is filled from
        // historyStore, not from the download.
        historyView = view.findViewById(R.id.rv_nol);

        rowOneView = view.findViewById(R.id.rv_one);
        rowTwoView = view.findViewById(R.id.rv_two);
        rowThreeView = view.findViewById(R.id.rv_three);
        rowFourView = view.findViewById(R.id.rv_four);

        rowFiveView = view.findViewById(R.id.rv_five);
        rowSixView = view.findViewById(R.id.rv_six);
        rowSevenView = view.findViewById(R.id.rv_seven);
        rowEightView = view.findViewById(R.id.rv_eight);
        rowNineView = view.findViewById(R.id.rv_nine);
        rowTenView = view.findViewById(R.id.rv_sapuluo);
        rowElevenView = view.findViewById(R.id.rv_sabole);
        rowTwelveView = view.findViewById(R.id.rv_duobole);
        rowThirteenView = view.findViewById(R.id.rv_tigobole);

        favoriteView = view.findViewById(R.id.rv_favo);



        // All lists are created before the task starts, so onPostExecute can append to them
        // without null checks.
        sliderList = new ArrayList<>();

        rowOneList = new ArrayList<>();
        rowTwoList = new ArrayList<>();
        rowThreeList = new ArrayList<>();
        rowFourList = new ArrayList<>();

        rowFiveList = new ArrayList<>();
        rowSixList = new ArrayList<>();
        rowSevenList = new ArrayList<>();
        rowEightList = new ArrayList<>();
        rowNineList = new ArrayList<>();
        rowTenList = new ArrayList<>();
        rowElevenList = new ArrayList<>();
        rowTwelveList = new ArrayList<>();
        rowThirteenList = new ArrayList<>();

        categoryList = new ArrayList<>();
        favoriteList = new ArrayList<>();

        // One decoration instance is shared by every RecyclerView below. It is added once per
        // view, so each list gets the same item_offset spacing.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(getActivity(), R.dimen.item_offset);


        // Each row repeats the same four steps. setHasFixedSize tells RecyclerView that content
        // changes do not resize the view. Disabling nested scrolling leaves vertical scrolling to
        // the outer NestedScrollView. The horizontal LinearLayoutManager lays the items out in one
        // swipeable line.
        rowOneView.setHasFixedSize(true);
        rowOneView.setNestedScrollingEnabled(false);
        rowOneView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rowOneView.addItemDecoration(spacingItemDecoration);

        rowTwoView.setHasFixedSize(true);
        rowTwoView.setNestedScrollingEnabled(false);
        rowTwoView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rowTwoView.addItemDecoration(spacingItemDecoration);

        rowThreeView.setHasFixedSize(true);
        rowThreeView.setNestedScrollingEnabled(false);
        rowThreeView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rowThreeView.addItemDecoration(spacingItemDecoration);

        rowFourView.setHasFixedSize(true);
        rowFourView.setNestedScrollingEnabled(false);
        rowFourView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rowFourView.addItemDecoration(spacingItemDecoration);


        rowFiveView.setHasFixedSize(true);
        rowFiveView.setNestedScrollingEnabled(false);
        rowFiveView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rowFiveView.addItemDecoration(spacingItemDecoration);

        rowSixView.setHasFixedSize(true);
        rowSixView.setNestedScrollingEnabled(false);
        rowSixView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rowSixView.addItemDecoration(spacingItemDecoration);

        rowSevenView.setHasFixedSize(true);
        rowSevenView.setNestedScrollingEnabled(false);
        rowSevenView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rowSevenView.addItemDecoration(spacingItemDecoration);

        rowEightView.setHasFixedSize(true);
        rowEightView.setNestedScrollingEnabled(false);
        rowEightView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rowEightView.addItemDecoration(spacingItemDecoration);

        rowNineView.setHasFixedSize(true);
        rowNineView.setNestedScrollingEnabled(false);
        rowNineView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rowNineView.addItemDecoration(spacingItemDecoration);


        rowTenView.setHasFixedSize(true);
        rowTenView.setNestedScrollingEnabled(false);
        rowTenView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rowTenView.addItemDecoration(spacingItemDecoration);

        rowElevenView.setHasFixedSize(true);
        rowElevenView.setNestedScrollingEnabled(false);
        rowElevenView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rowElevenView.addItemDecoration(spacingItemDecoration);


        rowTwelveView.setHasFixedSize(true);
        rowTwelveView.setNestedScrollingEnabled(false);
        rowTwelveView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rowTwelveView.addItemDecoration(spacingItemDecoration);


        rowThirteenView.setHasFixedSize(true);
        rowThirteenView.setNestedScrollingEnabled(false);
        rowThirteenView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rowThirteenView.addItemDecoration(spacingItemDecoration);


        // The category grid has four columns and, unlike the rows, keeps default nested scrolling
        // and sizing; for example, 10 categories lay out as rows of 4, 4 and 2.
        categoryView = view.findViewById(R.id.cat_home);
        categoryView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        categoryView.addItemDecoration(spacingItemDecoration);


        // History and favorites use the same horizontal setup as the numbered rows, so their cards
        // line up with them.
        historyView.setHasFixedSize(true);
        historyView.setNestedScrollingEnabled(false);
        historyView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        historyView.addItemDecoration(spacingItemDecoration);


        favoriteView.setHasFixedSize(true);
        favoriteView.setNestedScrollingEnabled(false);
        favoriteView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        favoriteView.addItemDecoration(spacingItemDecoration);








        // Reads history synchronously on the main thread and creates the adapter only when entries
        // exist. An empty store leaves the section as the layout declares it, and onResume hides
        // it later.
        historyList = historyStore.getAll();
        if (!historyList.isEmpty()) {
            historySection.setVisibility(View.VISIBLE);

            historyAdapter = new ProgressListAdapter(getActivity(), historyList);
            historyView.setAdapter(historyAdapter);
        }

        // The favorites adapter is stored in the rowNineAdapter field. onPostExecute later
        // reassigns that field for row nine, but favoriteView keeps the adapter it was given here.
        // Favorite visibility is decided in onResume.
        favoriteList = favoriteStore.getAll();
        if (!favoriteList.isEmpty()) {
            rowNineAdapter = new GridAdapter(getActivity(), favoriteList);
            favoriteView.setAdapter(rowNineAdapter);
        }





        // Each icon opens CategoryActivity2 with a string "which" extra that is one less than the
        // icon's number, so iconOne sends "0" and iconThirteen sends "12".
        iconOne.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity2.class);
            intent.putExtra("which", "0");
            startActivity(intent);
        });
        iconTwo.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity2.class);
            intent.putExtra("which", "1");
            startActivity(intent);
        });
        iconThree.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity2.class);
            intent.putExtra("which", "2");
            startActivity(intent);
        });
        iconFour.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity2.class);
            intent.putExtra("which", "3");
            startActivity(intent);
        });
        iconFive.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity2.class);
            intent.putExtra("which", "4");
            startActivity(intent);
        });
        iconSix.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity2.class);
            intent.putExtra("which", "5");
            startActivity(intent);
        });
        iconSeven.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity2.class);
            intent.putExtra("which", "6");
            startActivity(intent);
        });
        iconEight.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity2.class);
            intent.putExtra("which", "7");
            startActivity(intent);
        });
        iconNine.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity2.class);
             intent.putExtra("which", "8");
             startActivity(intent);
        });
        iconTen.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity2.class);
            intent.putExtra("which", "9");
            startActivity(intent);
        });
        iconEleven.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity2.class);
             intent.putExtra("which", "10");
             startActivity(intent);
        });
        iconTwelve.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity2.class);
            intent.putExtra("which", "11");
            startActivity(intent);
        });
        iconThirteen.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CategoryActivity2.class);
            intent.putExtra("which", "12");
            startActivity(intent);
        });




        // Only a reachable network starts the download. The URL is built by concatenating three
        // keys from getApiKey, then serverUrl, then MainApplication.apiKey, in that order. When
        // offline, the main section is hidden and a short toast appears; nothing here retries
        // later.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Get JSON url

             new HomeLoadTask().execute(MainApplication.getInstance().getApiKey(1)+MainApplication.getInstance().getApiKey(2)+MainApplication.getInstance().getApiKey(6)+serverUrl+MainApplication.apiKey);

        } else {
            mainSection.setVisibility(View.GONE);

            ToastHelper.makeText(getActivity(), getString(R.string.conne_msg1),
                    Toast.LENGTH_SHORT).show();
        }

        // The view is returned while the download may still be running; the task updates it when
        // it finishes.
        return view;
    }





    /**
     * Runs after onCreateView on first display and again on every return, so the stores are read
     * twice at startup. New adapters are built each time, so changes made in other screens appear
     * without any notify calls.
     */
    @Override
    public void onResume() {
        super.onResume();

        historyList = historyStore.getAll();
        if (!historyList.isEmpty()) {
            historySection.setVisibility(View.VISIBLE);

            historyAdapter = new ProgressListAdapter(getActivity(), historyList);
            historyView.setAdapter(historyAdapter);
        }
        else {
            // Unlike onCreateView, this branch hides the section when the store becomes empty, for
            // example after the last entry is removed elsewhere.
            historySection.setVisibility(View.GONE);

        }


        // Assigns the favorites adapter into the same rowNineAdapter field that the download task
        // also uses for row nine.
        favoriteList = favoriteStore.getAll();
        if (!favoriteList.isEmpty()) {
            favoriteSection.setVisibility(View.VISIBLE);

            rowNineAdapter = new GridAdapter(getActivity(), favoriteList);
            favoriteView.setAdapter(rowNineAdapter);
        }
        else {
            favoriteSection.setVisibility(View.GONE);

        }
    }

    /**
     * Inner class, so it reads the fragment's promo fields directly and writes the dialogTitle and
     * messageText fields.
     */
    private class PromoDialogHelper {


        /**
         * Builds the dialog from a custom layout inflated with no parent, because AlertDialog
         * supplies its own container. It uses getContext, so it must run while the fragment is
         * attached, which the caller checks before calling it.
         */
        private void showPromoDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View promoView = LayoutInflater.from(getContext()).inflate(R.layout.jidmixnuypcs, null);

            // Initialize dialog views
            dialogTitle = promoView.findViewById(R.id.title);
            dialogTitle.setText(promoTitle);

            messageText = promoView.findViewById(R.id.text_msg);
            messageText.setText(promoMessage);

            Button okButton = promoView.findViewById(R.id.ok);
            // The OK button is hidden only when promoUrl is exactly "*"; any other value,
            // including null, keeps it visible.
            if (promoUrl != null && promoUrl.equals("*")) {
                okButton.setVisibility(View.GONE);
            } else {
                okButton.setVisibility(View.VISIBLE);
            }

            // A tap opens promoUrl through an ACTION_VIEW intent; the listener does not dismiss
            // the dialog itself.
            okButton.setOnClickListener(v -> {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promoUrl)));
            });

            builder.setView(promoView);
            builder.show();
        }
    }

    /**
     * The lint suppression covers this non-static AsyncTask, which holds a reference to the
     * fragment; the isAdded check in onPostExecute keeps a finished download from touching a
     * detached fragment.
     */
    @SuppressLint("StaticFieldLeak")
    private class HomeLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            return NetworkUtils.downloadText(url);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the fragment detached during the download, getString and getActivity would fail,
            // so every UI update is skipped.
            if (!isAdded()) {
                return;
            }

            // Undoes onPreExecute, even for an empty result, so the spinner never stays on after
            // the task finishes.
            progressBar.setVisibility(View.GONE);
            scrollContainer.setVisibility(View.VISIBLE);


            // For a null or empty response only the error toast appears. No adapters are created
            // and no promo dialog is shown, so the rows keep whatever they had.
            if (result == null || result.length() == 0) {
                ToastHelper.error(getActivity(), getString(R.string.nodata), Toast.LENGTH_LONG).show();
            } else {

                // The first of three independent parse passes covers categories and the row
                // labels. An exception ends this pass only, and the items already added to
                // categoryList are kept.
                try {
                    JSONObject object = new JSONObject(result);

                    // The "STREAME" object is the root for every key read in all three passes; if
                    // it is missing, each pass throws at this step.
                    JSONObject streamObj = object.getJSONObject("STREAME");
                    JSONArray jsonArray = streamObj.getJSONArray("cate");

                    // Each category needs an integer "cid" plus "category_name" and "dolama"
                    // strings. A missing key throws and drops that entry and every later one.
                    for (int i = 0; i < jsonArray.length(); ++i) {

                        JSONObject obj = jsonArray.getJSONObject(i);
                        Category category = new Category();
                        category.setId(obj.getInt("cid"));
                        category.setLabel(obj.getString("category_name"));
                        category.setImage(obj.getString("dolama"));

                        categoryList.add(category);
                    }
                    // "TXTUP" must have at least 13 entries. With only 5, the call for index 5
                    // throws: labels one to five are set and labels six to thirteen keep their
                    // layout text.
                    JSONArray objs = streamObj.getJSONArray("TXTUP");

                    JSONObject obj1 = objs.getJSONObject(0);
                    categoryLabelOne.setText(obj1.getString("nama_text"));

                    JSONObject obj2 = objs.getJSONObject(1);
                    categoryLabelTwo.setText(obj2.getString("nama_text"));

                    JSONObject obj3 = objs.getJSONObject(2);
                    categoryLabelThree.setText(obj3.getString("nama_text"));

                    JSONObject obj4 = objs.getJSONObject(3);
                    categoryLabelFour.setText(obj4.getString("nama_text"));

                    JSONObject obj5 = objs.getJSONObject(4);
                    categoryLabelFive.setText(obj5.getString("nama_text"));

                    JSONObject obj6 = objs.getJSONObject(5);
                    categoryLabelSix.setText(obj6.getString("nama_text"));

                    JSONObject obj7 = objs.getJSONObject(6);
                    categoryLabelSeven.setText(obj7.getString("nama_text"));

                    JSONObject obj8 = objs.getJSONObject(7);
                    categoryLabelEight.setText(obj8.getString("nama_text"));

                    JSONObject obj9 = objs.getJSONObject(8);
                    categoryLabelNine.setText(obj9.getString("nama_text"));

                    JSONObject obj10 = objs.getJSONObject(9);
                    categoryLabelTen.setText(obj10.getString("nama_text"));

                    JSONObject obj11 = objs.getJSONObject(10);
                    categoryLabelEleven.setText(obj11.getString("nama_text"));

                    JSONObject obj12 = objs.getJSONObject(11);
                    categoryLabelTwelve.setText(obj12.getString("nama_text"));

                    JSONObject obj13 = objs.getJSONObject(12);
                    categoryLabelThirteen.setText(obj13.getString("nama_text"));

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after the first pass even if it failed, so the grid shows whatever
                // categories were parsed before the failure, possibly none.
                categoryAdapter = new CategoryAdapter(getActivity(), categoryList);
                categoryView.setAdapter(categoryAdapter);


                // The result is parsed again so that a failure in the category pass cannot stop
                // the slider and rows one to four from loading.
                try {
                    JSONObject object = new JSONObject(result);

                    JSONObject streamObj = object.getJSONObject("STREAME");
                    // Slider entries read more fields than row entries (a "textkecil" and a
                    // "minidesk" string) and use "imgbesar" as their image.
                    JSONArray jsonArray = streamObj.getJSONArray("kemoviebesar");

                    for (int i = 0; i < jsonArray.length(); ++i) {

                        JSONObject obj = jsonArray.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj.getInt("id"));
                        item.setTitle(obj.getString("channel_title"));
                        item.setRating(obj.getString("channel_rating"));
                        item.setViews(obj.getString("Counter"));
                        item.setImage(obj.getString("imgbesar"));
                        item.setTrailer(obj.getString("textkecil"));
                        item.setShortDescription(obj.getString("minidesk"));
                        item.setBackgroundImage(obj.getString("imgbackground"));

                        sliderList.add(item);
                    }

                    // The row-one loop uses the shared six-key item shape. Because the section is
                    // made visible inside the loop, it is shown only when the array has at least
                    // one entry.
                    JSONArray jsonArray1 = streamObj.getJSONArray("kesatu");

                    for (int i = 0; i < jsonArray1.length(); ++i) {

                        JSONObject obj = jsonArray1.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj.getInt("id"));
                        item.setTitle(obj.getString("channel_title"));
                        item.setRating(obj.getString("channel_rating"));
                        item.setViews(obj.getString("Counter"));
                        item.setImage(obj.getString("channel_thumbnail"));
                        item.setBackgroundImage(obj.getString("imgbackground"));

                        rowOneList.add(item);
                        if (jsonArray1 != null) {
                            rowOneSection.setVisibility(View.VISIBLE);
                        }
                    }

                    // A missing or malformed "kedua" array throws at this step. Row one keeps its
                    // items, but rows two to four then get nothing from this pass.
                    JSONArray jsonArray2 = streamObj.getJSONArray("kedua");

                    for (int i = 0; i < jsonArray2.length(); ++i) {

                        JSONObject obj = jsonArray2.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj.getInt("id"));
                        item.setTitle(obj.getString("channel_title"));
                        item.setRating(obj.getString("channel_rating"));
                        item.setViews(obj.getString("Counter"));
                        item.setImage(obj.getString("channel_thumbnail"));
                        item.setBackgroundImage(obj.getString("imgbackground"));

                        rowTwoList.add(item);
                        if (jsonArray2 != null) {
                            rowTwoSection.setVisibility(View.VISIBLE);
                        }
                    }
                    // Row three is parsed exactly like the other rows; only its adapter differs,
                    // using RankedAdapter further down.
                    JSONArray jsonArray3 = streamObj.getJSONArray("ketiga");

                    for (int i = 0; i < jsonArray3.length(); ++i) {

                        JSONObject obj = jsonArray3.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj.getInt("id"));
                        item.setTitle(obj.getString("channel_title"));
                        item.setRating(obj.getString("channel_rating"));
                        item.setViews(obj.getString("Counter"));
                        item.setImage(obj.getString("channel_thumbnail"));
                        item.setBackgroundImage(obj.getString("imgbackground"));

                        rowThreeList.add(item);
                        if (jsonArray3 != null) {
                            rowThreeSection.setVisibility(View.VISIBLE);
                        }
                    }

                    // The last array in this pass; any exception from here on still leaves rows
                    // one to three populated.
                    JSONArray jsonArray4 = streamObj.getJSONArray("keempat");

                    for (int i = 0; i < jsonArray4.length(); ++i) {

                        JSONObject obj = jsonArray4.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj.getInt("id"));
                        item.setTitle(obj.getString("channel_title"));
                        item.setRating(obj.getString("channel_rating"));
                        item.setViews(obj.getString("Counter"));
                        item.setImage(obj.getString("channel_thumbnail"));
                        item.setBackgroundImage(obj.getString("imgbackground"));

                        rowFourList.add(item);
                        if (jsonArray4 != null) {
                            rowFourSection.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The slider is configured after the second pass whether or not it succeeded. It
                // cycles automatically every 10 seconds with a white indicator for the current
                // slide and gray for the rest.
                sliderAdapter = new SliderAdapter(getActivity(), sliderList);
                sliderView.setSliderAdapter(sliderAdapter);
                sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
                sliderView.setSliderTransformAnimation(SliderAnimations.DEPTHTRANSFORMATION);
                sliderView.startAutoCycle();
                sliderView.setIndicatorSelectedColor(Color.WHITE);
                sliderView.setIndicatorUnselectedColor(Color.GRAY);
                sliderView.setScrollTimeInSec(10);


                // The adapters for rows one to four are created once the second pass ends, so a
                // failed pass leaves them with the partial or empty lists.
                rowOneAdapter = new GridAdapter(getActivity(), rowOneList);
                rowOneView.setAdapter(rowOneAdapter);

                rowTwoAdapter = new GridAdapter(getActivity(), rowTwoList);
                rowTwoView.setAdapter(rowTwoAdapter);

                // Row three differs from the other rows only by using RankedAdapter.
                rowThreeAdapter = new RankedAdapter(getActivity(), rowThreeList);
                rowThreeView.setAdapter(rowThreeAdapter);

                rowFourAdapter = new GridAdapter(getActivity(), rowFourList);
                rowFourView.setAdapter(rowFourAdapter);


                // The third pass reads the promo message first. If "msgs_home" is missing or
                // empty, it throws before any of rows five to thirteen is parsed, so all nine stay
                // empty.
                try {
                    JSONObject object = new JSONObject(result);

                    JSONObject streamObj = object.getJSONObject("STREAME");
                    JSONArray jsonArray = streamObj.getJSONArray("msgs_home");

                    // Only the first "msgs_home" element is read. Title, message and URL are
                    // assigned in that order, so a missing later key leaves the earlier fields
                    // already set.
                    JSONObject obj = jsonArray.getJSONObject(0);
                    promoTitle = obj.getString("txtmsg");
                    promoMessage = obj.getString("msg");
                    promoUrl = obj.getString("url");


                    // Rows five to thirteen repeat the row-one loop with obj2 as the loop
                    // variable, because obj already holds the promo element in this pass.
                    JSONArray jsonArray5= streamObj.getJSONArray("kelima");

                    for (int i = 0; i < jsonArray5.length(); ++i) {

                        JSONObject obj2 = jsonArray5.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj2.getInt("id"));
                        item.setTitle(obj2.getString("channel_title"));
                        item.setRating(obj2.getString("channel_rating"));
                        item.setViews(obj2.getString("Counter"));
                        item.setImage(obj2.getString("channel_thumbnail"));
                        item.setBackgroundImage(obj2.getString("imgbackground"));

                        rowFiveList.add(item);
                        if (jsonArray5 != null) {
                            rowFiveSection.setVisibility(View.VISIBLE);
                        }
                    }

                    JSONArray jsonArray6= streamObj.getJSONArray("keenam");

                    for (int i = 0; i < jsonArray6.length(); ++i) {

                        JSONObject obj2 = jsonArray6.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj2.getInt("id"));
                        item.setTitle(obj2.getString("channel_title"));
                        item.setRating(obj2.getString("channel_rating"));
                        item.setViews(obj2.getString("Counter"));
                        item.setImage(obj2.getString("channel_thumbnail"));
                        item.setBackgroundImage(obj2.getString("imgbackground"));

                        rowSixList.add(item);
                        if (jsonArray6 != null) {
                            rowSixSection.setVisibility(View.VISIBLE);
                        }
                    }

                    JSONArray jsonArray7= streamObj.getJSONArray("ketujuh");

                    for (int i = 0; i < jsonArray7.length(); ++i) {

                        JSONObject obj2 = jsonArray7.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj2.getInt("id"));
                        item.setTitle(obj2.getString("channel_title"));
                        item.setRating(obj2.getString("channel_rating"));
                        item.setViews(obj2.getString("Counter"));
                        item.setImage(obj2.getString("channel_thumbnail"));
                        item.setBackgroundImage(obj2.getString("imgbackground"));

                        rowSevenList.add(item);
                        if (jsonArray7 != null) {
                            rowSevenSection.setVisibility(View.VISIBLE);
                        }
                    }

                    JSONArray jsonArray8= streamObj.getJSONArray("kelapan");

                    for (int i = 0; i < jsonArray8.length(); ++i) {

                        JSONObject obj2 = jsonArray8.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj2.getInt("id"));
                        item.setTitle(obj2.getString("channel_title"));
                        item.setRating(obj2.getString("channel_rating"));
                        item.setViews(obj2.getString("Counter"));
                        item.setImage(obj2.getString("channel_thumbnail"));
                        item.setBackgroundImage(obj2.getString("imgbackground"));

                        rowEightList.add(item);
                        if (jsonArray8 != null) {
                            rowEightSection.setVisibility(View.VISIBLE);
                        }
                    }

                    JSONArray jsonArray9= streamObj.getJSONArray("kesembilan");

                    for (int i = 0; i < jsonArray9.length(); ++i) {

                        JSONObject obj2 = jsonArray9.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj2.getInt("id"));
                        item.setTitle(obj2.getString("channel_title"));
                        item.setRating(obj2.getString("channel_rating"));
                        item.setViews(obj2.getString("Counter"));
                        item.setImage(obj2.getString("channel_thumbnail"));
                        item.setBackgroundImage(obj2.getString("imgbackground"));

                        rowNineList.add(item);
                        if (jsonArray9 != null) {
                            rowNineSection.setVisibility(View.VISIBLE);
                        }
                    }

                    // Rows ten to thirteen read arrays under keys unrelated to the earlier ones,
                    // but their items have the same shape as the other rows.
                    JSONArray jsonArray10= streamObj.getJSONArray("mhjdewucvei");

                    for (int i = 0; i < jsonArray10.length(); ++i) {

                        JSONObject obj2 = jsonArray10.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj2.getInt("id"));
                        item.setTitle(obj2.getString("channel_title"));
                        item.setRating(obj2.getString("channel_rating"));
                        item.setViews(obj2.getString("Counter"));
                        item.setImage(obj2.getString("channel_thumbnail"));
                        item.setBackgroundImage(obj2.getString("imgbackground"));

                        rowTenList.add(item);
                        if (jsonArray10 != null) {
                            rowTenSection.setVisibility(View.VISIBLE);
                        }
                    }

                    JSONArray jsonArray11= streamObj.getJSONArray("lniuqcnkhha");

                    for (int i = 0; i < jsonArray11.length(); ++i) {

                        JSONObject obj2 = jsonArray11.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj2.getInt("id"));
                        item.setTitle(obj2.getString("channel_title"));
                        item.setRating(obj2.getString("channel_rating"));
                        item.setViews(obj2.getString("Counter"));
                        item.setImage(obj2.getString("channel_thumbnail"));
                        item.setBackgroundImage(obj2.getString("imgbackground"));

                        rowElevenList.add(item);
                        if (jsonArray10 != null) {
                            rowElevenSection.setVisibility(View.VISIBLE);
                        }
                    }

                    JSONArray jsonArray12= streamObj.getJSONArray("iidqvfirhio");

                    for (int i = 0; i < jsonArray12.length(); ++i) {

                        JSONObject obj2 = jsonArray12.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj2.getInt("id"));
                        item.setTitle(obj2.getString("channel_title"));
                        item.setRating(obj2.getString("channel_rating"));
                        item.setViews(obj2.getString("Counter"));
                        item.setImage(obj2.getString("channel_thumbnail"));
                        item.setBackgroundImage(obj2.getString("imgbackground"));

                        rowTwelveList.add(item);
                        if (jsonArray10 != null) {
                            rowTwelveSection.setVisibility(View.VISIBLE);
                        }
                    }

                    JSONArray jsonArray13= streamObj.getJSONArray("vldnzpeikvs");

                    for (int i = 0; i < jsonArray13.length(); ++i) {

                        JSONObject obj2 = jsonArray13.getJSONObject(i);
                        MediaItem item = new MediaItem();
                        item.setIndex(obj2.getInt("id"));
                        item.setTitle(obj2.getString("channel_title"));
                        item.setRating(obj2.getString("channel_rating"));
                        item.setViews(obj2.getString("Counter"));
                        item.setImage(obj2.getString("channel_thumbnail"));
                        item.setBackgroundImage(obj2.getString("imgbackground"));

                        rowThirteenList.add(item);
                        if (jsonArray10 != null) {
                            rowThirteenSection.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



                // The adapters for rows five to thirteen are created after the third pass even if
                // it failed, so those rows get empty lists rather than no adapter.
                rowFiveAdapter = new GridAdapter(getActivity(), rowFiveList);
                rowFiveView.setAdapter(rowFiveAdapter);

                rowSixAdapter = new GridAdapter(getActivity(), rowSixList);
                rowSixView.setAdapter(rowSixAdapter);

                rowSevenAdapter = new GridAdapter(getActivity(), rowSevenList);
                rowSevenView.setAdapter(rowSevenAdapter);

                rowEightAdapter = new GridAdapter(getActivity(), rowEightList);
                rowEightView.setAdapter(rowEightAdapter);

                // This reassigns the field that onCreateView and onResume also use for favorites;
                // favoriteView keeps the adapter it was given earlier.
                rowNineAdapter = new GridAdapter(getActivity(), rowNineList);
                rowNineView.setAdapter(rowNineAdapter);

                rowTenAdapter = new GridAdapter(getActivity(), rowTenList);
                rowTenView.setAdapter(rowTenAdapter);

                rowElevenAdapter = new GridAdapter(getActivity(), rowElevenList);
                rowElevenView.setAdapter(rowElevenAdapter);

                rowTwelveAdapter = new GridAdapter(getActivity(), rowTwelveList);
                rowTwelveView.setAdapter(rowTwelveAdapter);

                rowThirteenAdapter = new GridAdapter(getActivity(), rowThirteenList);
                rowThirteenView.setAdapter(rowThirteenAdapter);





                // The dialog appears only when an activity is attached and the third pass set a
                // non-empty promoMessage. If that pass failed before reading "msg", promoMessage
                // stays null and no dialog is shown.
                if (getActivity() != null && promoMessage != null && !promoMessage.isEmpty()) {
                    new PromoDialogHelper().showPromoDialog();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            scrollContainer.setVisibility(View.GONE);
        }
    }
}
