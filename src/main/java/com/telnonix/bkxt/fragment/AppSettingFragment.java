/*
 * Builds a sectioned settings list and carries out each row's action: a notification switch, two
 * cache-clearing rows, a version check, a user guide, an about page, and a logout row that exists
 * only while a user is logged in. SettingAdapter sets the section and row counts from the three
 * label arrays and the login state. It also tags each IndexPath with a type that chooses between
 * the switch layout and the plain cell layout. Taps reach onItemClick, which dispatches by section
 * and row, and destructive actions first pass through a confirm dialog. Network actions use
 * AntsPost on the fragment's queue, with a progress dialog and a response callback that drives the
 * follow-up UI.
 */
package com.telnonix.bkxt.fragment;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixSectionFragment;
import com.telnonix.app.SimpleSectionAdapter;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.AppAboutUsActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.SettingItemCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.CacheService;
import com.telnonix.bkxt.ext.DownLoadApk;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;

import io.rong.eventbus.EventBus;

public class AppSettingFragment extends TelnonixSectionFragment {

    /**
     * Labels for sections 0, 1 and 2; their lengths set the row counts, and their order must match
     * the row indices tested in onItemClick.
     */
    private String[] navs1 = {"消息提醒"};
    private String[] navs2 = {"清空数据", "清空图片"};
    private String[] navs3 = {"版本更新", "用户引导", "关于我们"};

    /**
     * Requests the latest release info; only a successful response reaches onNewVersion, and a
     * failed one is ignored in this callback.
     */
    protected void checkVersion() {
        AntsPost antsPost = new AntsPost();
        antsPost.setUrl("/BookMis/app/version");
        antsPost.setProgress(new PostProgress(getActivity(), "检查版本中...", null));
        antsPost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean good, String tips, Record root, Record object) {

                if (good) {
                    onNewVersion(object);
                }

            }
        });
        antsPost.setAntsQueue(antsQueue());
        antsPost.request();
    }

    protected void onNewVersion(final Record record) {
        // Compares the server's integer build number with the installed versionCode: build 12
        // against versionCode 11 prompts an update, while a build of 11 or lower shows the
        // up-to-date tip.
        int build = record.getInt("build");

        PackageInfo packageInfo = AppUtils.packageInfo(getActivity());

        int version = packageInfo.versionCode;

        if (build > version) {
            String string = String.format("发现新版本:%s\n升级内容:\n%s\n发布时间:%s\n现在更新？",
                    record.getString("version"),
                    record.getString("content"),
                    record.getString("add_time")
            );

            getTelnonixActivity().confirm(string, new OnBtnClickL() {
                @Override
                public void onBtnClick(BaseDialog<?> dialog) {
                    // The download URL joins the file host with the relative file_url from the
                    // response, and the version string from the same record is passed along with
                    // it.
                    DownLoadApk.intoDownloadManager(getActivity().getApplication(), Ants.FILE_HOST() + record.getString("file_url"), record.getString("version"));
                    dialog.dismiss();
                }
            });

        } else {

            getTelnonixActivity().tips("已经是最新版本");

        }

    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // Sections are 0 notification, 1 clearing, 2 app info and 3 logout; section 3 is present
        // only when logged in (see getSectionCount).
        super.onItemClick(indexPath);

        if (indexPath.getSection() == 0 && indexPath.getRow() == 0) {
            // the notification row is handled by its own switch
        } else if (indexPath.getSection() == 1) {
            if (indexPath.getRow() == 0) {
                clearDatas();
            } else if (indexPath.getRow() == 1) {
                clearImages();
            }
        } else if (indexPath.getSection() == 2) {
            if (indexPath.getRow() == 0) {
                checkVersion();
            } else if (indexPath.getRow() == 1) {
                ActivityDispatchCenter.openUserGuide(getContext(), true);
            } else if (indexPath.getRow() == 2) {
                startActivity(AppAboutUsActivity.class);
            }
        } else if (indexPath.getSection() == 3) {
            // Logout runs only after the user confirms, and the dialog is dismissed once the
            // request has been started.
            getTelnonixActivity().confirm("确认退出当前账号？", new OnBtnClickL() {
                @Override
                public void onBtnClick(BaseDialog<?> dialog) {
                    logout();
                    dialog.dismiss();
                }
            });
        }

    }

    private void clearImages() {
        getTelnonixActivity().confirm("确认清除图片？", new OnBtnClickL() {
            @Override
            public void onBtnClick(BaseDialog<?> dialog) {
                // Glide's memory cache is cleared on the calling UI thread, while clearDiskCache
                // is moved into an AsyncTask because Glide requires disk clearing off the main
                // thread.
                final Glide glide = Glide.get(getContext());
                glide.clearMemory();
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        glide.clearDiskCache();
                        return null;
                    }
                }.execute();
                // The tip and the dismissal follow as soon as the task is started, not after it
                // finishes.
                getTelnonixActivity().tips("清除图片成功");
                dialog.dismiss();
            }
        });
    }


    private void clearDatas() {
        getTelnonixActivity().confirm("确认清除数据？", new OnBtnClickL() {
            @Override
            public void onBtnClick(BaseDialog<?> dialog) {

                // Ants.clearCache runs off the UI thread; the CACHE_CLEAR event and the success
                // tip are posted in onPostExecute, so listeners are notified only after the clear
                // has returned.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        Ants.clearCache(getContext());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        EventBus.getDefault().post(BurroEvent.event(BurroEvent.CACHE_CLEAR));
                        getTelnonixActivity().tips("清除数据成功");
                    }
                }.execute();


                // The dialog closes at once while the clearing task keeps running.
                dialog.dismiss();
            }
        });
    }


    private void logout() {
        AntsPost antsPost = new AntsPost();
        antsPost.setUrl("/BookMis/app/logout");
        antsPost.setAntsQueue(antsQueue());
        antsPost.setProgress(new PostProgress(getActivity(), "退出中...", null));
        antsPost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean good, String tips, Record root, Record object) {

                // The server's tip is shown for success and failure alike; local state is cleared
                // only on success.
                getTelnonixActivity().tips(tips);

                if (good) {

                    UserService service = UserService.service(getActivity());
                    // Local user data is cleared before LOG_IN_OUT is posted, so subscribers that
                    // react to the event see the logged-out state.
                    service.clearAll();

                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.LOG_IN_OUT));

                    // The host activity is finished after a 500 ms delay rather than at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            getActivity().finish();

                        }
                    }, 500);

                }
            }
        });
        antsPost.request();
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        return new SettingAdapter(this);
    }

    /**
     * Sectioned adapter whose shape depends on the login state; every section has a header because
     * hasHeadViewInSection returns true for all of them.
     */
    public class SettingAdapter extends SimpleSectionAdapter {

        public SettingAdapter(RecyclerViewListener onRecyclerViewListener) {
            super(onRecyclerViewListener);
        }

        @Override
        public boolean hasHeadViewInSection(int section) {
            return true;
        }

        @Override
        public int getSectionCount() {
            UserService service = UserService.service(getActivity());
            // The fourth section, which holds only the logout row, exists only for a logged-in
            // user.
            return service.isLogin() ? 4 : 3;
        }

        @Override
        public int getRowCountInSection(int section) {
            // Sections 0 to 2 take their size from the label arrays; any other section, which here
            // is the logout section, has one row.
            int count = 1;
            if (section == 0) {
                count = navs1.length;
            } else if (section == 1) {
                count = navs2.length;
            } else if (section == 2) {
                count = navs3.length;
            }
            return count;
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {

            if (indexPath.getSection() == 3) {

                // The logout cell gets fixed text and the exit style instead of a label from an
                // array.
                SettingItemCell settingItemCell = SimpleViewHolder.viewHolder(holder);
                settingItemCell.setText("退出当前账号");
                settingItemCell.makeToExitStyle();

            } else if (indexPath.getSection() == 0) {

                SettingItemCell settingItemCell = SimpleViewHolder.viewHolder(holder);
                settingItemCell.setText(navs1[indexPath.getRow()]);

                // The service is set to the "_app" id before the key is read, and the click
                // listener below reuses this same instance for its write.
                final CacheService cacheService = CacheService.service(getContext());
                cacheService.setmId("_app");

                boolean isNone = cacheService.hasBool("__notyfy");

                final SwitchCompat switchCompat = (SwitchCompat) settingItemCell.getItemView().findViewById(R.id.switch1);

                // The stored flag stands for notifications being off, so the switch shows its
                // inverse: a set flag gives an unchecked switch.
                switchCompat.setChecked(!isNone);


                // An OnClickListener is used, so the switch has already been toggled by the click
                // when its state is read.
                switchCompat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Example: turning the switch off leaves isChecked false, so true is
                        // committed as the off flag; Ims.noneNotify is then called with the
                        // context.
                        boolean isNone1 = !switchCompat.isChecked();

                        cacheService.putKey("__notyfy", isNone1).commit();

                        Ims.noneNotify(getContext());

                    }
                });

            } else if (indexPath.getSection() == 1) {

                SettingItemCell settingItemCell = SimpleViewHolder.viewHolder(holder);
                settingItemCell.setText(navs2[indexPath.getRow()]);

            } else if (indexPath.getSection() == 2) {

                SettingItemCell settingItemCell = SimpleViewHolder.viewHolder(holder);
                settingItemCell.setText(navs3[indexPath.getRow()]);

            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder view = null;

            // Type 2 is assigned in initIndexPathType to the notification row and selects the
            // layout holding the switch1 view that onBindCellViewHolder looks up; any other type
            // uses the plain setting layout.
            if (viewType == 2) {
                view = SimpleViewHolder.newViewHolder(SettingItemCell.class, parent, R.layout.cell_setting_switch);
            } else {
                view = SimpleViewHolder.newViewHolder(SettingItemCell.class, parent, R.layout.cell_setting);
            }

            return view;
        }

        @Override
        public void initIndexPathType(IndexPath indexPath) {

            // The logout section gets type 1 only when logged in, and the notification row gets
            // type 2; every other path keeps the type it already had.
            UserService service = UserService.service(getActivity());
            if (service.isLogin()) {
                if (indexPath.getSection() == 3) {
                    indexPath.setType(1);
                }
            }

            if (indexPath.getSection() == 0 && indexPath.getRow() == 0) {
                indexPath.setType(2);
            }

        }
    }
}
