package tabs.spike.mag.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.muffin.buckenator.R

import tabs.spike.mag.advertising.AdvertisingManager
import tabs.spike.mag.diaolgs.NoInternetDialog
import tabs.spike.mag.other.RateUtil
import tabs.spike.mag.other.Settings
import tabs.spike.mag.other.StartRateCallbacks
import tabs.spike.mag.other.Toaster
import tabs.spike.mag.other.Util

class FragmentTasks : DefaultFragment(), View.OnClickListener {
    private var rateButton: Button?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tasks, container, false)
        view.findViewById<Button>(tabs.spike.mag.R.id.sponsor1).setOnClickListener(this)
        view.findViewById<Button>(tabs.spike.mag.R.id.sponsor2).setOnClickListener(this)
        view.findViewById<Button>(tabs.spike.mag.R.id.sponsor3).setOnClickListener(this)
        view.findViewById<Button>(tabs.spike.mag.R.id.sponsor4).setOnClickListener(this)
        view.findViewById<Button>(tabs.spike.mag.R.id.videos1).setOnClickListener(this)
        view.findViewById<Button>(tabs.spike.mag.R.id.videos2).setOnClickListener(this)
        view.findViewById<Button>(tabs.spike.mag.R.id.videos3).setOnClickListener(this)
        view.findViewById<Button>(tabs.spike.mag.R.id.videos4).setOnClickListener(this)
        view.findViewById<Button>(tabs.spike.mag.R.id.rate).setOnClickListener(this)
        view.findViewById<Button>(tabs.spike.mag.R.id.share).setOnClickListener(this)
        rateButton=view.findViewById(R.id.rate)

        initListeners()

        return view
    }

    override fun onClick(v: View?) {
        if(!Util.isOnline(context)) {
            NoInternetDialog(object : NoInternetDialog.OnDialogResultListener {
                override fun positive() {
                }
            }).show(activity.supportFragmentManager, "internet")

            return
        }

        when(v?.id) {
            R.id.sponsor1 -> {
                advertisingManager?.showOfferwall(AdvertisingManager.TypeOfferwall.FYBER)
            }
            R.id.sponsor2 -> {
                advertisingManager?.showOfferwall(AdvertisingManager.TypeOfferwall.OFFERTORO)
            }
            R.id.sponsor3 -> {
                advertisingManager?.showOfferwall(AdvertisingManager.TypeOfferwall.NATIVE_X)
            }
            R.id.sponsor4 -> {
                advertisingManager?.showOfferwall(AdvertisingManager.TypeOfferwall.MY_OFFERS)
            }
            R.id.videos1 -> {
                advertisingManager?.showStandartRewardVideo(AdvertisingManager.TypeVideo.APP_LOVIN)
            }
            R.id.videos2 -> {
                advertisingManager?.showStandartRewardVideo(AdvertisingManager.TypeVideo.UNITY)
            }
            R.id.videos3 -> {
                advertisingManager?.showStandartRewardVideo(AdvertisingManager.TypeVideo.AD_COLONY)
            }
            R.id.videos4 -> {
                advertisingManager?.showStandartRewardVideo(AdvertisingManager.TypeVideo.FYBER)
            }
            R.id.share -> {
                val sharingIntent = Intent(android.content.Intent.ACTION_SEND)
                sharingIntent.type =  "text/plain"
                val shareBody =   String.format(getString(R.string.share_message), Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName))
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody)

                startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_message_title)
                ))
            }
            R.id.rate -> {
                RateUtil.rateApp(context, false, object : StartRateCallbacks {
                    override fun onRateStart(online: Boolean) {
                        if (online) {
                            toaster?.printToast(
                                    "Please rate us with 5 Stars :)",
                                    Toaster.ToastType.INFO)
                        } else {
                            NoInternetDialog(object : NoInternetDialog.OnDialogResultListener {
                                override fun positive() {
                                }
                            }).show(fragmentManager, "internet")
                        }
                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if(Settings.isAppRated()) {
            rateButton?.visibility=View.GONE;
        }
    }

    private fun initListeners() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
