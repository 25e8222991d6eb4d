/*
 * Runs a fake-call setting screen that lists one of three option kinds, chosen by key: call
 * timing, ring sound or call content. loadVoices stores the key and requests the matching list.
 * The shared callback takes whichever list the response carries, finds the entry that matches the
 * current config to set the selected index, and for rings pre-downloads the selected sound.
 * Selecting an entry saves it at once through updateFakeCallSettings, under a field chosen by the
 * same key. setConfig must run before the list response arrives for the saved choice to be
 * preselected.
 */
package app.fakecall3;

import android.text.TextUtils;

import app.api.ApiFacade;
import app.api.ServerApi;
import audio.AudioPlayer;
import app.presenter2.ProtocolPresenter;
import app.view.BaseView;

import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallVoiceListP;
import com.app.model.protocol.bean.CallVoice;
import com.app.model.protocol.bean.FakeCallConfigs;
import com.app.util.FileUtil;
import com.app.util.MLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FakeCallVoicePresenter extends ProtocolPresenter {

    private FakeCallVoiceView view;
    private CallVoiceListP voiceListResponse;
    private ServerApi dataManager;
    private List<CallVoice> voices;

    /**
     * Starts at 0, so the first entry is marked until a config match moves it; when a list has no
     * match, the previous index stays.
     */
    private int selectedIndex = 0;
    private String currentKey;
    private FakeCallConfigs config;
    /**
     * One map is reused by every save and cleared before each request, so each request carries
     * exactly one field.
     */
    private Hashtable<String, String> pendingParams = new Hashtable<>();
    /**
     * URLs currently being downloaded: each is added before its request starts and removed on
     * success or failure, which keeps one download per URL at a time.
     */
    private List<String> downloadingUrls;

    public FakeCallVoicePresenter(FakeCallVoiceView view) {
        this.view = view;
        voices = new ArrayList<>();
        voiceListResponse = new CallVoiceListP();
        dataManager = ApiFacade.getServerApi();
        downloadingUrls=new ArrayList<>();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<CallVoice> getVoiceList() {
        return voices;
    }

    public CallVoiceListP getVoiceListResponse() {
        return voiceListResponse;
    }

    public void downloadVoice(String url, boolean needPlay) {
        // A cached file needs no request; it is played directly when needPlay is set.
        if (new File(getCachePath(url)).exists()) {
            MLog.i("devuser", "音频文件已经存在：" + url);
            if(needPlay){
                playFile(getCachePath(url));
            }
            return;
        }
        // A second call for a URL already being downloaded returns without playing, even when
        // needPlay is true.
        if (downloadingUrls.contains(url)) {
            MLog.i("devuser", "正在下载这个音频：" + url);
            return;
        }
        downloadingUrls.add(url);
        HTTPCaller.Instance().downloadFile(url, new DownloadFileHandler(url, getCachePath(url), false, null) {
            @Override
            public void onFailure(int i, byte[] bytes) {
                super.onFailure(i, bytes);
                MLog.i("devuser", "下载失败：" + url);
                downloadingUrls.remove(url);
                view.onDownloadFailed();
            }
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MLog.i("devuser", "下载完成：" + url);
                if(needPlay){
                    // Playback starts only after the download reports success, and it uses the
                    // same cache path that was given to the handler.
                    playFile(getCachePath(url));
                }
                downloadingUrls.remove(url);
                view.onDownloadComplete();
            }
        });
    }

    public CallVoice getVoice(int position) {
        if (voices != null && voices.size() > position && position >= 0) {
            return voices.get(position);
        }
        return null;
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    public String getCurrentKey() {
        return currentKey;
    }

    /**
     * A key other than the three below sends no request.
     */
    public void loadVoices(final String key) {
        this.currentKey = key;
        view.showProgress();
        if ("call_time".equals(key)) {  //通话时机
            dataManager.fetchCallTimeOptions(listCallback);
        } else if ("ring_and_shock".equals(key)) { //铃声
            dataManager.fetchRingOptions(listCallback);
        }else if("call_content".equals(key)){//通话内容
            dataManager.fetchCallVoices(listCallback);
        }
    }

    /**
     * All three list requests share this callback, which tells the kind of list apart by which
     * response field is non-null, checking audios first, then rings, then delays.
     */
    private RequestDataCallback<CallVoiceListP> listCallback = new RequestDataCallback<CallVoiceListP>() {
        @Override
        public void dataCallback(CallVoiceListP responseData) {
            view.requestDataFinish();
            if (checkCallbackData(responseData, true)) {
                if (responseData.getError() == 0) {
                    voiceListResponse = responseData;
                    if (responseData.getAudios() != null) {
                        // The response's own list becomes the presenter's list, and the adapter
                        // reads it through getVoiceList.
                        voices = responseData.getAudios();
                        if (config != null && config.getAudio() != null) {
                            for (int i = 0; i < voices.size(); i++) {
                                // Audio and ring entries match the config by id; for example, a
                                // config audio id equal to entry 2's id sets selectedIndex to 2.
                                if (TextUtils.equals(config.getAudio().getId(), voices.get(i).getId())) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                        }
                    }else if (responseData.getRings() != null) {
                        voices = responseData.getRings();
                        if (config != null && config.getRing() != null) {
                            for (int i = 0; i < voices.size(); i++) {
                                if (TextUtils.equals(config.getRing().getId(), voices.get(i).getId())) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                        }
                        if (voices != null && voices.size() > 0) {
                            // The selected ring is downloaded without playing, so a later play
                            // call finds the file cached and plays it directly.
                            downloadVoice(voices.get(selectedIndex).getUrl(), false);
                        }
                    }else if (responseData.getDelays() != null) {
                        voices = responseData.getDelays();
                        if (config != null) {
                            for (int i = 0; i < voices.size(); i++) {  //铃声比较的是id  时机比较的是delay
                                if (config.getDelay() == voices.get(i).getDelay()) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                    // The view receives whether the loaded list is empty, not an error flag.
                    view.onListLoaded(voices.isEmpty());
                } else {
                    view.showToast(responseData.getError_reason());
                }
            }
        }
    };

    public void setConfig(FakeCallConfigs config) {
        this.config = config;
    }

    /**
     * The index is set and saved together, so every tap on a new entry sends one request to the
     * server.
     */
    public void selectVoice(final int position) {
        this.selectedIndex = position;
        saveSelection();
    }

    public void saveSelection() {
        if ("ring_and_shock".equals(currentKey)) {    //选择铃声
            // Ring and content entries store their id under ring_id or audio_id, while timing
            // stores the delay number as text: delay 5 becomes "5".
            saveConfig("ring_id", getVoice(selectedIndex).getId());
        } else if ("call_time".equals(currentKey)) {  //选择通话时机
            saveConfig("delay", "" + getVoice(selectedIndex).getDelay());
        }else if("call_content".equals(currentKey)){  //选择通话内容
            saveConfig("audio_id", getVoice(selectedIndex).getId());
        }
    }

    public void saveConfig(final String key, String value) {
        pendingParams.clear();
        pendingParams.put(key, value);
        dataManager.updateFakeCallSettings(pendingParams, new RequestDataCallback<FakeCallConfigs>() {
            @Override
            public void dataCallback(int i, FakeCallConfigs responseData) {
                // Success depends on isErrorNone; a response that fails checkCallbackData reports
                // a fixed failure message instead of a server reason.
                if (checkCallbackData(responseData, true)) {
                    if (responseData.isErrorNone()) {
                        view.onUpdateSuccess();
                    } else {
                        view.onUpdateError(responseData.getError_reason());
                    }
                } else {
                    view.onUpdateError("更新失败");
                }
            }
        });
    }

    /**
     * 播放音频文件
     */
    private void playFile(String cachePath) {
        AudioPlayer.getInstance().stop();
        AudioPlayer.getInstance().playOnce(cachePath, null);
    }

    public void saveSwitch(final boolean isChecked, final String key) {
        pendingParams.clear();
        // Switch states are sent as "1" for on and "0" for off.
        pendingParams.put(key, isChecked ? "1" : "0");
        dataManager.updateFakeCallSettings(pendingParams, new RequestDataCallback<FakeCallConfigs>() {
            @Override
            public void dataCallback(int i, FakeCallConfigs responseData) {
                if (checkCallbackData(responseData, true)) {
                    // The server's reason is shown for every response that passes the check,
                    // whether the save succeeded or failed.
                    view.showToast(responseData.getError_reason());
                    if (responseData.isErrorNone()) {
                        view.onSettingSaved(isChecked, key);
                    } else {
                        // On failure the view receives the opposite of the requested state,
                        // together with the same key.
                        view.onSettingSaveFailed(!isChecked, key);
                    }
                } else {
                    view.onSettingSaveFailed(!isChecked, key);
                }
            }
        });
    }

    /**
     * The existence check and the download target both use this path, so they must stay the same.
     */
    public String getCachePath(String url) {
        return FileUtil.getCacheFilePath(url);
    }
}
