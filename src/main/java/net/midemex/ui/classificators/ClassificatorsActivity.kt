/*
 * Shows one classificator form per authorized person in swipeable tabs, backed by a
 * ClassificatorsFormService whose arrayFormAut list holds each tab's fields. Creation wires up the
 * presenter, the tab adapter and a TabLayoutMediator, then loads the logged-in authorized person's
 * form as the first tab. The add menu item and the change button both open the search screen. Its
 * result returns through onActivityResult into addForm, which appends a tab or replaces the
 * selected one depending on the addByNewTab flag set just before the search opened. Tabs can be
 * removed only from the end, and the confirm button checks required fields before finishing with a
 * result code.
 */
package net.midemex.ui.classificators

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.activity_classificators.*
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.ClassificatorsTabsAdapter
import net.midemex.data.DataManager
import net.midemex.fragments.ClassificatorFormFragment
import net.midemex.service.ClassificatorsFormService
import net.midemex.ui.searchAuthorized.SearchAuthorizedActivity
import net.midemex.util.Constants

class ClassificatorsActivity : AppCompatActivity(), ClassificatorsMvpView {

    val TAG = "TAG_AUT_ACT"
    private lateinit var mClassificatorsPresenter: ClassificatorsPresenter<ClassificatorsMvpView>
    private lateinit var classificatorsTabsAdapter: ClassificatorsTabsAdapter
    private lateinit var classificatorsFormService: ClassificatorsFormService
    private lateinit var dataManager: DataManager
    var canAdd: Boolean = true
    /**
     * Decides in addForm whether the next search result appends a new tab or replaces the selected
     * one; it is also passed into each form fragment.
     */
    var addByNewTab: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_classificators)
        dataManager = (application as MvpApp).dataManager
        mClassificatorsPresenter = ClassificatorsPresenter<ClassificatorsMvpView>(dataManager)
        mClassificatorsPresenter.onAttach(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setHomeButtonEnabled(true);
        // A missing extra keeps the add menu item enabled.
        canAdd = intent.getBooleanExtra("canAdd", true)
        classificatorsTabsAdapter = ClassificatorsTabsAdapter(supportFragmentManager, lifecycle)
        viewpager_classificators.adapter = classificatorsTabsAdapter
        // Labels are 1-based: position 0 shows "1º Aut." and position 2 shows "3º Aut.".
        TabLayoutMediator(tabs_classificators, viewpager_classificators){tab, position->
            tab.text = (position+1).toString()+"º Aut."
        }.attach()
        classificatorsFormService = ClassificatorsFormService(dataManager, "")
        getInitialForm()

        // Only a selection change refreshes the Prev, Next and remove buttons.
        tabs_classificators.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                checkButtonsVisibility(position)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

        buttonNext.setOnClickListener {
            // getTabAt returns null past either end, so the safe call turns a click on the first
            // or last tab into a no-op.
            val nextPosition = tabs_classificators.selectedTabPosition + 1
            tabs_classificators.getTabAt(nextPosition)?.select()
        }

        buttonPrev.setOnClickListener {
            val previousPosition = tabs_classificators.selectedTabPosition - 1
            tabs_classificators.getTabAt(previousPosition)?.select()
        }

        btnRemoveTab.setOnClickListener {
            removeForm()
        }

        btnCallCab.setOnClickListener {
            checkRequiredFields()
        }

        btnChangeAuth.setOnClickListener {
            // Set before the search opens so its result replaces the selected tab instead of
            // adding one.
            addByNewTab = false
            openSearch()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without the cdPessoaAutorizado extra reads as -1 and adds nothing.
        if(resultCode == Constants.RESULT_SEARCH_CODE){
            data?.let{
                val cdAuthorized = it.getIntExtra("cdPessoaAutorizado", -1)
                if(cdAuthorized > -1){
                     addForm(cdAuthorized)
                }
            }

        }
    }

    private fun checkButtonsVisibility(position: Int){

        // Last valid index: with 3 tabs it is 2, so Next hides on tab 2, Prev hides on tab 0, and
        // the first tab never shows the remove button.
        val itemSize = classificatorsTabsAdapter.itemCount -1
        buttonPrev.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
        buttonNext.visibility = if (position < itemSize) View.VISIBLE else View.INVISIBLE
        btnRemoveTab.visibility = if (position == 0) View.GONE else View.VISIBLE
    }

    private fun getInitialForm(){
        //pegando o login salvo no service de dataManager pra recuperar o cd pessoa do autorizado
        val login = dataManager.dataLogin
        // The parameters reply toggles the change button: data "1" shows it, and any other value
        // hides it.
        classificatorsFormService.getParameters(login.pessoaAutorizado.toInt(), this, {
            if(it.data == "1"){
                btnChangeAuth.visibility = View.VISIBLE
            }else{
                btnChangeAuth.visibility = View.GONE
            }
        })
        //passo o login do autorizado e o retorno do getForms no callback
        classificatorsFormService.getForms(login.pessoaAutorizado.toInt(), this, {
            // The service is published on the application only after forms come back.
            val appContext = application as MvpApp
            appContext.classificatorsFormService = classificatorsFormService
            if(it.success){
                // The first form always takes index 0 and is added only on success.
                classificatorsTabsAdapter.add(ClassificatorFormFragment.newInstance(classificatorsFormService,0, this, addByNewTab))
            }

        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.menu_add -> {
                addByNewTab = true
                openSearch()
                return true
            }
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun addForm(cdAutorizado: Int){
        classificatorsFormService.getForms(cdAutorizado, this, {
            val appContext = application as MvpApp
            appContext.classificatorsFormService = classificatorsFormService
            //se estiver adicionando aba o tamanho do array de abas será a posição da nova aba; na troca, a posição da aba selecionada
            val indexToCall = if(addByNewTab){
                classificatorsTabsAdapter.itemCount
            }else{
                tabs_classificators.selectedTabPosition
            }
            val fragmentToadd = ClassificatorFormFragment.newInstance(classificatorsFormService,indexToCall, this, addByNewTab)
            if(it.success){
                if (addByNewTab) {
                    classificatorsTabsAdapter.add(fragmentToadd)
                }else{
                    val position = tabs_classificators.selectedTabPosition
                    classificatorsTabsAdapter.update(fragmentToadd, position)
                }
                val countAdapter = classificatorsTabsAdapter.itemCount
                //com uma só aba usa 1, senão o índice da última aba
                //setando o gerenciamento do cache das abas
                val count = if(countAdapter == 1) {
                    countAdapter
                }else{
                    countAdapter - 1
                }
                // Example: with 4 tabs the limit is 3 and tab 3, the new last tab, is selected.
                // With 1 tab the limit is 1, getTabAt(1) is null and nothing is selected.
                viewpager_classificators.offscreenPageLimit = count
                if(addByNewTab) {
                    tabs_classificators.getTabAt(count)?.select()
                }
            }
            //fim if
        })
        //fim call
    }

    private fun removeForm(){

        val countAdapter = classificatorsTabsAdapter.itemCount
        val position = tabs_classificators.selectedTabPosition
        // Only the last tab may go. With 3 tabs on position 1, a toast names the count "3". On
        // position 2, tab 1 is selected first, then the adapter's last fragment and the last entry
        // of arrayFormAut are dropped, keeping both lists aligned by index.
        if(position < (countAdapter-1)) {
            Toast.makeText(
                this,
                this.resources.getString(R.string.remove_aut_first, countAdapter.toString()),
                Toast.LENGTH_SHORT
            ).show()
        }else{
            val previousPosition = tabs_classificators.selectedTabPosition - 1
            tabs_classificators.getTabAt(previousPosition)?.select()
            classificatorsTabsAdapter.remove()
            val array = classificatorsFormService.arrayFormAut
            array.removeAt(classificatorsFormService.arrayFormAut.size - 1)
        }

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(canAdd){
            menuInflater.inflate(R.menu.add_button, menu)
        }

        return true
    }

    private fun checkRequiredFields(){

        // Stops at the first required field (stObrigatorioCorrida == 1) whose dsPessoaCampoLista
        // is null, empty or the text "null", and names its dsCampo. The activity finishes only if
        // every field passes.
        for(item in classificatorsFormService.arrayFormAut){
            for(field in item){

                if(field.stObrigatorioCorrida == 1 ){
                    if(field.dsPessoaCampoLista == "" || field.dsPessoaCampoLista == "null" || field.dsPessoaCampoLista == null){
                        Toast.makeText(
                            this,
                            this.resources.getString(R.string.field_any_required, field.dsCampo),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }
            }
        }
        setClassificatorFields()
    }

    private fun setClassificatorFields(){
        val intent = Intent()
        // The result intent carries no extras; the caller receives only the result code.
        setResult(Constants.RESULT_CLASSIFICATORS_CODE, intent)
        finish()
    }

    private fun openSearch(){
        val searchIntent = Intent(this, SearchAuthorizedActivity::class.java)
        // The chosen person comes back through onActivityResult, and addByNewTab decides what
        // happens to it.
        startActivityForResult(searchIntent, Constants.REQUEST_SEARCH_CODE)
    }

}
