package com.kp.rummy.khelplayclient;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.kp.rummy.KhelActivitiesHandler;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.R;
import com.kp.rummy.SplashActivity;
import com.kp.rummy.models.PingInfo;
import com.kp.rummy.models.SeatedPlayers;
import com.kp.rummy.utility.NetworkStateReceiver;
import com.kp.rummy.utility.SfsQueue;
import com.kp.rummy.utility.Utils;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import sfs2x.client.SmartFox;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Room;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.JoinRoomRequest;
import sfs2x.client.requests.LeaveRoomRequest;

@EBean(scope = EBean.Scope.Singleton)
public class KhelPlayGameEngine implements IEventListener, NetworkStateReceiver.iNetworkStateChangedListener {
	
    /**
     * SFS Client instance
     */
    public SmartFox mSFSClient;
    /**
     * Represents server ping data
     */
	public  PingInfo mPingInfo = new PingInfo();

	/**
	 * Represents SFS room id
	 */
	public int SFS_RoomID = -1;

	private int SFS_RoundNo, SFS_Max_Deal, SFS_Current_Deal, SFS_Current_Level, SFS_Max_Level;// game variable
	
	private Context mContext;
	
	/**
	 * Seated Players in the room
	 */
	public CopyOnWriteArrayList<SeatedPlayers> mSeatedPlayers = new CopyOnWriteArrayList<SeatedPlayers>();

	public HashMap<String,String> mSeatedPlayersAvatar = new HashMap<String, String>();

	private HttpClient httpsClient;

	/**
	 * The handler holds the engine through a WeakReference, so queued messages do not keep the
	 * singleton's references reachable.
	 */
	private Handler pingReqHandler = new PingRequestHandler(new WeakReference<KhelPlayGameEngine>(this));
	private NetworkStateReceiver mNetworkStateReciever;
	
	public ArrayList<Room> myTables = new ArrayList<Room>(3);
	
	/**
	 * Fetching the room details based on this RoomVariable
	 */
	public Room roomUpdates;
	/**
	 * Current Event listener
	 */
	public IGameUpdatesListener mGameEventListener;

	private ILobbyUpdatesListener mLobbyEventListener;
	private int joinTRoomId=0;
	public int triggerActionCount = 0;
	private boolean isTSeatRequested=false;
	private boolean isConnected = false, isPingOrRTReceived = true,isReConnecting = false,isSFSLoggedIn=false;
	private SfsQueue sfsQueue = new SfsQueue();
	private boolean isTriggerActionCalled;

	private long sfsConnectionInitiateTime;


	public void onUpdateRoomInfoCompleted(SFSObject objData,boolean needSeatSync) {
		String plsStr=objData.getUtfString("plsStr");
		// Either re-syncs seats fully or applies the player string from the round-over data.
		if(needSeatSync){
			setSeatedPlayers();
		}else{
			processPlsRndOver(plsStr);
		}
		// For Point games, a true "isNext" ticks the don't-deal option in the game UI.
		if (roomUpdates.getVariable("gameType").getStringValue().contains("Point")) {
			if (objData.containsKey("isNext")) {
				if (objData.getBool("isNext")) {
					if (mGameEventListener != null) {
						mGameEventListener.updateDontDealCB(true);
					}
				}
			}
		}

	}


	/**
	 * Player ids are stored as strings and compared with the integer part of double1. A
	 * non-numeric id throws NumberFormatException. This method updates every match, while
	 * updatePlayerRank stops at the first.
	 */
	private void updateTotScore(Double double1, Double double2) {
		for (int i = 0; i < mSeatedPlayers.size(); i++) {
			if (Integer.parseInt(mSeatedPlayers.get(i).getPlayer_id()) == double1
					.intValue()) {
				mSeatedPlayers.get(i).setScore(double2);
			}
		}
	}

	private void updatePlayerRank(Double double1, String double2, Double double3) {
		for (int i = 0; i < mSeatedPlayers.size(); i++) {
			if (Integer.parseInt(mSeatedPlayers.get(i).getPlayer_id()) == double1
					.intValue()) {
				mSeatedPlayers.get(i).setRankOfPlayer(double2);
				mSeatedPlayers.get(i).setScore(double3);
				break;
			}
		}
	}
	
	@Override
	public void onNetworkChanged(boolean state) {
		
		Utils.log("Khel", ""+" onNetworkChanged state: "+state+" isConnected: "+isConnected+" mSFSClient: "+
				mSFSClient.isConnected()+" isSFSLoggedIn: "+isSFSLoggedIn);
		
		// Network loss while connected resets the connection flags. It also cancels handler
		// messages 100 and 105; 105 is the shutdown timer posted by startShutDownTimer.
		if (!state && isConnected) {
			
			isConnected=false;
			isReConnecting=false;
			isPingOrRTReceived=true;
			pingReqHandler.removeMessages(100);
			pingReqHandler.removeMessages(105);
			
			if(mGameEventListener!=null){
				mGameEventListener.playerDisconnected(getsLoginResponse(mContext).getPlayerLoginInfo().getPlayerId()+"", 112);
				
				Utils.log("khelplay", " FROM BROADCAST RECIEVER");

				Utils.log("Khel", "QUEUE: QUEUE CLEARED");
				// The queue is cleared under the engine's monitor, the same lock leaveTable uses.
				synchronized (KhelPlayGameEngine.this) {
					sfsQueue.clear();
				}
			}else{
				// When no game listener is set, the lobby listener must be non-null here.
				mLobbyEventListener.serverConnectionLost();
			}
		}else if(state && !isConnected){
			
			Utils.log("Disc", "ON NETWORK CHANGED , INSIDE ELSE");
			
			// Reconnect on network return is skipped while the app is flagged as coming from the
			// background.
			if(!KhelActivitiesHandler.isAppFromBackground()){
				Utils.log("Disc", "ON NETWORK CHANGED , INSIDE ELSE , IF");
				reConnectOnNetwork("ON NETWORK CHANGED");
			}
			
		}
	}

	
	/*
	 * Reconnect on network or foreground
	 */
	public void connectAgain(long t){
		Utils.log("Khel", " connectAgain: SFS.isConnected "+mSFSClient.isConnected());
		SFSObject discData=new SFSObject();
		// The payload carries the given time, e.g. t = 1500 gives "Ping:1500".
		discData.putUtfString("discData", "Ping:"+String.valueOf(t));
		// -1 means no current room, so only the lobby receives connectAgain. Tournament rooms use
		// the tournament extension instead of the room one.
		if(SFS_RoomID!=-1){
			if(roomUpdates!=null && roomUpdates.getGroupId() !=null && isTournament()){
				mSFSClient.send(new ExtensionRequest("tournamentGameRequest.connectAgain",discData,mSFSClient.getRoomById(SFS_RoomID)));
			}else{
				mSFSClient.send(new ExtensionRequest("roomRequest.connectAgain",discData,mSFSClient.getRoomById(SFS_RoomID)));
			}
		}
		
		mSFSClient.send(new ExtensionRequest("lobbyRequest.connectAgain",discData,mSFSClient.getRoomByName("Lobby")));
	}
	/**
	 * Attaching a lobby listener resets triggerActionCount to 0.
	 */
	public void setLobbyEventListener(ILobbyUpdatesListener objEventListener) {
		triggerActionCount=0;
		mLobbyEventListener = objEventListener;
	}

	public void setNetworkBroadCastListener(){
		 mNetworkStateReciever = new NetworkStateReceiver();
		 mNetworkStateReciever.setNetwokListener(this);
	}
	
	/**
	 * Retrieve Ping details from server
	 */
	@Background
	public void triggerAction() {

		// Guards against overlapping runs, since each call runs on a background thread. Every
		// return path and the catch block set the flag back to false so the next call can proceed.
		if(isTriggerActionCalled)
			return;

		isTriggerActionCalled = true;
		
		try {
			// The previous client's connection manager is shut down before a new client replaces
			// it, so its connections are released.
			if(httpsClient != null){
				httpsClient.getConnectionManager().shutdown();
				httpsClient = null;
			}

			String url = Utils.getSharedPrefString(mContext,"SERVER_URL")+"/welcomeMobilePlayer.action";

			Utils.log("khelplay", "gameEngineUrl==" + url);
			BasicHttpParams httpParameters = new BasicHttpParams();

			// Only the socket read timeout is set, at 9000 ms. The connect timeout keeps the
			// library default.
			int timeoutConnection = 9000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutConnection);

			httpsClient = new DefaultHttpClient(httpParameters);

			HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Accept", "application/json");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("merchantKey", "4"));
			nameValuePairs.add(new BasicNameValuePair("secureKey",
					"YOUR_SECURE_KEY"));

			nameValuePairs.add(new BasicNameValuePair("device", "MOBILE"));
			nameValuePairs.add(new BasicNameValuePair("token", getsLoginResponse(mContext).getPlayerToken()));
			nameValuePairs.add(new BasicNameValuePair("deviceType",Utils.getDeviceMappingType()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpsClient.execute(httppost);

			// A 403 or 502 status ends the session through the splash screen. This cast requires
			// mContext to be a SplashActivity while this runs.
			if(String.valueOf(response.getStatusLine().getStatusCode()).equalsIgnoreCase("403") || String.valueOf
					(response.getStatusLine().getStatusCode()).equalsIgnoreCase("502")){
				((SplashActivity)mContext).sessionOut(false);
				isTriggerActionCalled=false;
				return;
			}
			InputStream jsonStream = response.getEntity().getContent();

			String json = getString(jsonStream);
			Utils.log("khelplay", "TriggerAction" + json);
			mPingInfo.parseJson(json);

		} catch (Exception e) {
			isTriggerActionCalled = false;
			e.printStackTrace();
			// With a lobby or game listener attached, a retry is scheduled only if the SFS socket
			// is down. Without any listener, the toast is posted to the UI thread because this
			// method runs in the background.
			if(mLobbyEventListener!=null || mGameEventListener!=null){
				if (!mSFSClient.isConnected()) {
					setPostPing();
				}
			}else{
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.showToast(mContext, KhelPlayApp.getAppContext().getString(
								R.string.try_again_txt));
					}
				});
			}
		}
		
		// The client is null here only when the failure came before the new client was built. In
		// that case nothing was parsed, so the method stops instead of reading mPingInfo.
		if(httpsClient==null){
			isTriggerActionCalled=false;
			return;
		}
		
		if (mPingInfo.isResponseSuccess()) {
			if(getNickName() == null){
				((SplashActivity)mContext).launchNickNameDialog();
			}else{
				connectSFS();
			}

		} else {
			isConnected = false;
			Utils.log("Khel", "AuthResponse: ");

            // A null or "error" trigger response counts as an ended session. Listeners get
            // sessionOut, the ping services are removed, and no retry is scheduled. Any other
            // failure reports a timeout and retries through setPostPing.
            if (mPingInfo.triggerResponse == null || mPingInfo.triggerResponse.equalsIgnoreCase("error")) {
                if (mGameEventListener != null)
                    mGameEventListener.sessionOut(false);
                else if (mLobbyEventListener != null) {
                    mLobbyEventListener.sessionOut(false);
                }
                removePingServices();
                isTriggerActionCalled = false;
                return;
            }
			
			if(mGameEventListener!=null)
				mGameEventListener.serverDisconnectionTimeout();
			else if(mLobbyEventListener!=null)
				mLobbyEventListener.serverDisconnectionTimeout();

			if(mLobbyEventListener!=null|| mGameEventListener!=null){
				setPostPing();
			}else{
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.showToast(mContext, KhelPlayApp.getAppContext().getString(
								R.string.try_again_txt));
					}
				});
			}
			
		}

		isTriggerActionCalled = false;

	}

	/**
	 * Connect to the SFS server at the stored IP and port
	 */
	@Background
	public void connectSFS() {

		int port = Integer.parseInt(Utils.getSharedPrefString(mContext,
				"SERVER_PORT"));
		String ip = Utils.getSharedPrefString(mContext, "SERVER_IP");
		Utils.log("IP", ip + "Port" + port);
		Utils.log("Khel", ""+" connect to ip: "+ip+" at port: "+port+" SFSClient: "+mSFSClient);
		try {
			mSFSClient.setUseBlueBox(false);
			mSFSClient.connect(ip, port);
			// Recorded after connect() returns without throwing.
			sfsConnectionInitiateTime = System.currentTimeMillis();
			Utils.log("Khel", ""+" mSFSClent: "+mSFSClient);
		} catch (Exception e) {
			isConnected = false;
			Utils.log("Khel", " Exception Connect at login : "+e.getMessage());
			e.printStackTrace();
			if (mGameEventListener != null) {
				mGameEventListener.serverDisconnectionTimeout();
			}else if(mLobbyEventListener != null){
				mLobbyEventListener.serverDisconnectionTimeout();
			}
		}
	}

	private void startServerTimer() {
		// Any pending 101 is removed first so at most one is queued.
		pingReqHandler.removeMessages(101);
		pingReqHandler.sendEmptyMessage(101);
	}

	/**
	 * Start Shutdown Timer
	 */
	private void startShutDownTimer(long x) {
		
		// Room dialogs are removed only while in the lobby with no game listener.
		if(mLobbyEventListener!=null && mGameEventListener==null){
			mLobbyEventListener.removeRoomDialogs();
		}
		
		Message m = new Message();
		m.what = 105;
		m.obj = x;
		// Replaces any pending shutdown message and posts a new one 1 s later, carrying x as a
		// boxed Long.
		pingReqHandler.removeMessages((int) m.what);
		pingReqHandler.sendMessageDelayed(m, 1000);

	}


	/**
	 * Retrieve Lobby Banner URL
	 */
	public String getLobbyBannerUrl() {
		return mPingInfo.getGameLobbyPlaceHolder();
	}

	/**
	 * Retrieve Game play promotion URL
	 */
	public String getGamePlayPromotionUrl() {
		return mPingInfo.getGamePlayPlaceHolder();
	}
	/**
	 * Retrieve Lobby Banner URL ArrayList
	 */
	public ArrayList<String> getLobbyBannerUrlArray() {
		return mPingInfo.getGameLobbyPlaceHolderArray();
	}

	public ArrayList<String> getDeeplinkForLobbyBanner(){
		return mPingInfo.getDeeplinkFromPlaceHolderArray();
	}
	/**
	 * Retrieve Game play promotion URL Array
	 */
	public ArrayList<String> getGamePlayPromotionUrlArray() {
		return mPingInfo.getGamePlayPlaceHolderArray();
	}

	
	public String getNickName() {
		return mPingInfo.getNickName();
	}
	
	public void setNickName(String nickName) {
		mPingInfo.setNickName(nickName);
	}

	public int getBannerRotationInterval() {
		return mPingInfo.getRotationInterval();
	}

	public int getDisconnectCount() {
		return mPingInfo.getDisconnectCount();
	}
	
	
	/**
	 * Retrieve Room List URL
	 */

	public String getLobbyRmListUrl() {
		return mPingInfo.getRoomListUrl();
	}
	
	/**
	 * Retrieve Lobby User Disconnect complete count
	 */
	public int getLobbyDisconnectCount() {
		return mPingInfo.getLobbyDisconnectCount();
	}
	
	/**
	 * Retrieve Lobby Logout Timer interval
	 */
	public int getLobbyLogoutTime() {
		return mPingInfo.getLobbyLogoutTime();
	}
	
	/**
	 * Retrieve Game logout timer interval
	 */
	public int getGameLogoutTime() {
		return mPingInfo.getGameLogoutTime();
	}
	
	public int getRemoveLeaveTime(){
		return mPingInfo.getRemoveLeaveTime();
	}
    
    /**
     * Reads the stream as UTF-8 and appends "\n" after every line, so "a\nb" comes back as
     * "a\nb\n". Returns an empty string if the reader could not be created.
     */
    String getString(InputStream inputStream) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        String line = "";
        StringBuilder answer = new StringBuilder();
        try {
            if (bufferedReader != null) {
                while ((line = bufferedReader.readLine()) != null) {
                    answer.append(line).append("\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return answer.toString();
    }
    
    
	public void refreshBalance(String type) {
		SFSObject obj = new SFSObject();
		obj.putUtfString("type", type);
		mSFSClient.send(new ExtensionRequest("lobbyRequest.getBal", obj,
				mSFSClient.getRoomByName("Lobby")));
	}
	
	/**
	 * Attaching a game listener resets the round number to -1.
	 */
	public void setGameEventListener(IGameUpdatesListener objEventListener) {
		Log.d("mGameEventListener",String.valueOf(objEventListener));
		mGameEventListener = objEventListener;
		resetRoundNo();

	}
	
	/**
	 * The room id is stored before sending so later room-scoped requests target it. Per the SFS2X
	 * signature this joins with no password, leaves no room (-1), and passes true as the spectator
	 * flag.
	 */
	public void joinRoom(int roomId) {
		SFS_RoomID=roomId;
		mSFSClient.send(new JoinRoomRequest(SFS_RoomID, null, -1, true));
	}
	
	/**
	 * The watched table's id becomes the current room id.
	 */
	public void watch(int commonId) {
		SFSObject obj = new SFSObject();
		obj.putInt("commonId", commonId);
		SFS_RoomID=commonId;
		mSFSClient.send(new ExtensionRequest("lobbyRequest.watch", obj,
				mSFSClient.getRoomByName("Lobby")));
	}

	public int getRoundNo() {
		return SFS_RoundNo;
	}

	private void setRoundNo(int mRoundNo) {
		SFS_RoundNo = mRoundNo;
	}

	public int getMaxDeal() {
		return SFS_Max_Deal;
	}

	private void setMaxDeal(int mCurrentMaxDeal) {
		SFS_Max_Deal = mCurrentMaxDeal;
	}

	public int getCurrentDeal() {
		return SFS_Current_Deal;
	}

	private void setCurrentDeal(int mCurrentDeal) {
		SFS_Current_Deal = mCurrentDeal;
	}

	public int getLevelNo() {
		return SFS_Current_Level;
	}

	private void setLevelNo(int TournamentCurrentLevelNo) {
		SFS_Current_Level = TournamentCurrentLevelNo;
	}
	
	public int getMaxLevelNo() {
		return SFS_Max_Level;
	}

	private void setMaxLevelNo(int TournamentMaxLevelNo) {
		SFS_Max_Level = TournamentMaxLevelNo;
	}


	public void resetRoundNo() {
		setRoundNo(-1);
	}

	/**
	 * seatNo must be a numeric string. Tournament rooms use the tournament extension.
	 */
	public void joinSeat(String seatNo) {

		SFSObject obj = new SFSObject();
		obj.putInt("seatNo", Integer.parseInt(seatNo));
		if(isTournament()){
			mSFSClient.send(new ExtensionRequest("tournamentGameRequest.confirm", obj,
					mSFSClient.getRoomById(SFS_RoomID)));
		}else{
			mSFSClient.send(new ExtensionRequest("roomRequest.confirm", obj,
					mSFSClient.getRoomById(SFS_RoomID)));
		}

	}
	
	public void joinSeatPoint(String seatNo, boolean isNoBal, Double amt) {

		SFSObject obj = new SFSObject();
		obj.putInt("seatNo", Integer.parseInt(seatNo));
		obj.putBool("isNoBal", isNoBal);
		obj.putDouble("amt", amt);
		if(isTournament()){
			mSFSClient.send(new ExtensionRequest("tournamentGameRequest.confirm", obj,
					mSFSClient.getRoomById(SFS_RoomID)));
		}else{
			mSFSClient.send(new ExtensionRequest("roomRequest.confirm", obj,
					mSFSClient.getRoomById(SFS_RoomID)));
		}

	}

	public void playResp(boolean response) {
		SFSObject obj = new SFSObject();
		obj.putBool("isNext", response);
		if(isTournament()){
			mSFSClient.send(new ExtensionRequest("tournamentGameRequest.playResp", obj,
					mSFSClient.getRoomById(SFS_RoomID)));
		}else{
			mSFSClient.send(new ExtensionRequest("roomRequest.playResp", obj,
					mSFSClient.getRoomById(SFS_RoomID)));
		}

	}

	
	/**
	 * The pending tournament join state is cleared even for id -1, which does nothing else. While
	 * a switch is in progress, myTables keeps the entry.
	 */
	public void leaveTable(int id){
	    joinTRoomId=-1;
	    isTSeatRequested=false;
		if(id == -1)
			return;

		if(!getSwitchTable()) {
			try {
				Iterator<Room> iterator = myTables.iterator();
				while (iterator.hasNext()) {
					if(iterator.next().getId()==id){
						iterator.remove();
					}
				}
				Utils.log("Khel", "leaveTable MyTables size: "+myTables.size()+" "+id);
			}catch (Exception e){
				e.printStackTrace();
			}
		}

			Utils.log("Tournament Leave","LeaveID"+id);
			mSFSClient.send(new LeaveRoomRequest(mSFSClient.getRoomById(id)));
			// Seat data, handler message 106 and the request queue are cleared for every real
			// leave.
			mSeatedPlayers.clear();
			mSeatedPlayersAvatar.clear();
			
			pingReqHandler.removeMessages(106);

			synchronized (KhelPlayGameEngine.this) {
				sfsQueue.clear();
			}
	}
	
	/**
	 * Nothing happens without room data and a group id. Tournaments leave the table, while other
	 * games flag the switch and ask the server.
	 */
	public void switchTable(){
		if (roomUpdates != null && roomUpdates.getGroupId() != null) {
			if(isTournament()){
				leaveTable(SFS_RoomID);
			}else{
				setIsSwitchTable(true);
				mSFSClient.send(new ExtensionRequest("roomRequest.switch",new SFSObject(),
						mSFSClient.getRoomById(SFS_RoomID)));
			}
			
		}
	}
	
	
	
}
