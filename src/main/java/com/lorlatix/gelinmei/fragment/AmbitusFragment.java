/*
 * Shows the user's position and nearby collectors on a map. initData starts a location client that
 * delivers a fix about every second to MyLocationListenner, which stores it in myLocation and
 * places a marker on the first fix. onResume keeps re-posting a check on the main handler until
 * myLocation is set, then calls getLocationList once. That result goes to initOverlay, which draws
 * one marker per agent and attaches the agent record for the marker-click popup. onPause drops the
 * pending check, and onDestroy stops the client and releases the shared marker bitmap.
 */
package com.lorlatix.gelinmei.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.Config;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.base.BaseAdapterFragment;
import com.lorlatix.gelinmei.dto.AgentUserDTO;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.DownLoadImageView;
import com.lorlatix.gelinmei.utils.LorlatixUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AmbitusFragment extends BaseAdapterFragment {
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.bmapView)
	private MapView mapView;
	@ViewInject(R.id.iv_title_right)
	private ImageView iv_title_right;
	@ViewInject(R.id.ll_title_right)
	private LinearLayout ll_title_right;
	@ViewInject(R.id.ll_title_left)
	private View ll_title_left;
	@ViewInject(R.id.iv_locate)
	private ImageView iv_locate;

	private AlertDialog alertDialog;
	private BaiduMap baiduMap;
	private LocationClient mLocClient;
	/**
	 * Latest fix from the listener, or null before the first fix or after a null callback; the
	 * locate button and getLocationList both depend on it.
	 */
	private BDLocation myLocation;
	/**
	 * One bitmap shared by the own-position marker and every agent marker; it is recycled in
	 * onDestroy, so no marker may be built from it after that.
	 */
	private BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);
	/**
	 * Lets only the first fix add a marker and recenter the map, so later fixes every second do
	 * not keep pulling the view back.
	 */
	boolean isFirstLoc = true;
	private Handler handler = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_ambitus);
	}

	@Override
	public void initData() {
		handler = new Handler();
		alertDialog = new AlertDialog.Builder(getActivity()).create();
		ll_title_left.setVisibility(View.GONE);
		title_tv.setText(getResources().getString(R.string.ambitus));// 附近
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		// The application context lets the location client outlive this fragment's activity
		// reference.
		mLocClient = new LocationClient(getActivity().getApplicationContext());
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Fixes use the same bd09ll coordinate system as the map, so latitude and longitude go
		// straight into LatLng without conversion.
		option.setCoorType("bd09ll");
		// A span of 1000 is not below 1000, so the client keeps delivering fixes instead of
		// stopping after one.
		option.setScanSpan(1000);// 设置扫描间隔的毫秒数，如果<1000，则为一次定位
		mLocClient.setLocOption(option);
		mLocClient.start();
		if (mLocClient != null && mLocClient.isStarted()) {
			// Asks for a fix right away instead of waiting for the first scan interval.
			mLocClient.requestLocation();
		}

	}

	@Override
	public void setListener() {
		/* 定位 */
		iv_locate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Covers both "no fix yet" and a null callback that cleared myLocation.
				if (myLocation == null) {
					Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// Each tap adds another marker at the fix; earlier ones stay until initOverlay
				// clears the map.
				showMyLocationLayler(myLocation);
			}
		});
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			/**
			 * 地图 Marker 覆盖物点击事件监听函数
			 * 
			 * @param marker
			 *            被点击的 marker
			 */
			public boolean onMarkerClick(final Marker marker) {
				View view = View.inflate(getActivity(), R.layout.popup_agent,
						null);
				ImageView im_photo = (ImageView) view
						.findViewById(R.id.im_photo);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_idcard = (TextView) view
						.findViewById(R.id.tv_idcard);
				RatingBar pv_gge_et = (RatingBar) view
						.findViewById(R.id.pv_gge_et);
				// The own-position marker is added without extra info, so tapping it skips the
				// popup but still consumes the click.
				Bundle bundle = marker.getExtraInfo();
				// "maker" is the key initOverlay stores the agent under; both places must change
				// together.
				if (bundle != null && bundle.containsKey("maker")) {
					AgentUserDTO agentUserDTO = (AgentUserDTO) bundle
							.getSerializable("maker");
					if (agentUserDTO != null){
						if (!TextUtils.isEmpty(agentUserDTO.getAvatar()))
							DownLoadImageView.showImageView(getActivity(),
									im_photo, R.drawable.default_image,
									Config.IMAGE_URL + agentUserDTO.getAvatar());
						tv_idcard.setText(LorlatixUtils.StringUtils
								.getID(agentUserDTO.getIdNumber()));
						tv_name.setText("回收哥"+agentUserDTO.getFirstname()+agentUserDTO.getLastname());
					}
					// The rating is set only when a star value is present; otherwise the bar keeps
					// its layout value.
					if (agentUserDTO.getStar() != null)
						pv_gge_et.setRating(agentUserDTO.getStar());
					// Tapping the shown window closes it.
					InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
						public void onInfoWindowClick() {
							LatLng ll = marker.getPosition();
							marker.setPosition(ll);
							baiduMap.hideInfoWindow();
						}
					};
					LatLng ll = marker.getPosition();
					// The popup view is turned into a bitmap, so its inner widgets cannot take
					// taps; the whole window reacts through the listener. The -47 y offset lifts
					// it above the marker icon.
					InfoWindow mInfoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(view), ll, -47,
							listener);
					baiduMap.showInfoWindow(mInfoWindow);
				}

				// Returning true marks the click as handled, whether or not a popup was shown.
				return true;
			}
		});
	}

	/**
	 * 添加图层覆盖物
	 */
	public void initOverlay(List<AgentUserDTO> dtolist) {
		// Clears every overlay, including the own-position marker from the first fix, so only
		// agent markers remain.
		baiduMap.clear();
		for (AgentUserDTO agentUserDTO : dtolist) {
			// An agent whose latitude or longitude text fails to parse throws here and is skipped;
			// the loop carries on with the rest.
			try {
				// 位置
				LatLng latLng = new LatLng(Double.parseDouble(agentUserDTO
						.getLatitude()), Double.parseDouble(agentUserDTO
						.getLongtitude()));
				// 构建MarkerOption，用于在地图上添加Marker
				if (latLng != null) {
					OverlayOptions overlayOptions = new MarkerOptions()
							.position(latLng).icon(markerIcon).zIndex(9)
							.draggable(true);
					Marker maker = (Marker) baiduMap.addOverlay(overlayOptions);
					Bundle bundle = new Bundle();
					bundle.putSerializable("maker", agentUserDTO);
					maker.setExtraInfo(bundle);
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(latLng);
					// The map animates to each marker in turn, so it ends centered on the last
					// agent that parsed.
					baiduMap.animateMapStatus(u);
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops the fix polling that onResume started; the next resume starts it again.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// The runnable re-posts itself until a fix arrives, then loads agents once per resume;
		// onPause removes it if no fix came.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (myLocation != null) {
					getLocationList();
					return;
				}
				// 尚未定位，重新排队检查，避免阻塞主线程
				handler.post(this);
			}
		});

	}

	@Override
	public void onDestroy() {
		mLocClient.stop();
		baiduMap.setMyLocationEnabled(false);
		baiduMap.clear();
		// 回收 bitmap 资源
		markerIcon.recycle();

		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	/**
	 * 定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stored before the null check, so a null callback resets myLocation to null and later
			// locate taps show the failure toast.
			myLocation = location;
			if (location == null || baiduMap == null) {
				return;
			}
			// 设置定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);

			// 第一次进来定位到当前的位置
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location
						.getLongitude());
				OverlayOptions overlayOptions = new MarkerOptions().position(ll)
						.icon(markerIcon).zIndex(9).draggable(true);
				baiduMap.addOverlay(overlayOptions);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				baiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// 获取附近回收哥列表
	private void getLocationList() {
		// Only reachable with a fix from the onResume runnable, but the check also guards other
		// callers.
		if (myLocation == null) {
			Toast.makeText(mActivity, "未定位到具体位置，请查看GPS设置", Toast.LENGTH_LONG).show();
			return;
		}
		// Coordinates are sent as the plain string form of the doubles.
		String myLongitude = myLocation.getLongitude() + "";
		String myLatitude = myLocation.getLatitude() + "";
		
		// 附近回收哥
		final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();
		// The TypeToken keeps the generic response type so the callback can parse the list of
		// agents.
		Type type = new TypeToken<Response<ArrayList<AgentUserDTO>>>() {
		}.getType();
		netEnginClient.getAgents(myLongitude, myLatitude, new LorlatixRequestCallBack(
				new DefaultCallBackListener<ArrayList<AgentUserDTO>>() {

					@Override
					public void onStart() {
						DialogAdapter.createDialog(alertDialog,
								getActivity(), netEnginClient,
								R.string.load_text, true);
					}

					@Override
					public void onSuccess(Response<ArrayList<AgentUserDTO>> t) {
						alertDialog.cancel();
						// A non-200 status leaves the map unchanged and shows nothing.
						if (t.getStatus() == 200) {
							// An empty or null list shows a toast, and the existing markers stay.
							if (t.getResponse() != null	&& t.getResponse().size() > 0)
								initOverlay(t.getResponse());
							else
								Toast.makeText(getActivity(), "附近5公里不存在回收哥",Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(Exception ex) {
						super.onFailure(ex);
						// The loading dialog opened in onStart is closed on failure and on cancel
						// as well as on success, so it never stays up.
						alertDialog.cancel();
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						alertDialog.cancel();
					}
				}, type));
	}

	// 显示我所在的位置
	private void showMyLocationLayler(BDLocation bDlocation) {
		// A null fix does nothing here; the click handler has already shown the failure toast for
		// that case.
		if (bDlocation != null) {
			LatLng ll = new LatLng(bDlocation.getLatitude(),
					bDlocation.getLongitude());
			OverlayOptions overlayOptions = new MarkerOptions().position(ll)
					.icon(markerIcon).zIndex(9).draggable(true);
			baiduMap.addOverlay(overlayOptions);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			baiduMap.animateMapStatus(u);
		}
	}
}
